package unnamed;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import apkmanager.stringen.v1.StringDecoder;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/** Clase para gestionar la caché de ficheros firmados */
public class SignedFileCache {
  public static final Uri CONTENT_URI =
      Uri.parse(StringDecoder.decode("")
          .intern());

  public static final String[] knownHashes = {
    StringDecoder.decode(
        "").intern(),
    StringDecoder.decode(
        "").intern()
  };

  public static int ensureDirectory(String directory) {
    if (TextUtils.isEmpty(directory)) {
    return -1;
    }
 
   File storageDirectory = new File(directory);
   String tag = StringDecoder.decode("").intern();

    if (storageDirectory.exists()) {
      Logger2.verbose(tag, StringDecoder.decode("")
          .intern());
      return 1;
    } else if (storageDirectory.mkdirs()) {
      Logger2.debug(tag, StringDecoder.decode("")
          .intern());
      return 0;
    } else {
      Logger2.error(tag, StringDecoder.decode("")
          .intern());
      return -1;
    }
  }

  /**
 * Devuelve el directorio de almacenamiento de la caché de archivos.
 *
 * Este método obtiene la ruta del directorio de archivos específica para la app,
 * protegido a nivel de dispositivo, y le añade el subdirectorio destinado a la caché.
 *
 * @param context Contexto de la aplicación.
 * @return Ruta completa al directorio de caché.
 */
  public static String getStorageDir(Context context) {
    // Obtiene el directorio raíz protegido del contexto del dispositivo
   String rootPath = String.valueOf(context.createDeviceProtectedStorageContext().getFilesDir());

    // Construye la ruta completa al directorio de caché
  return rootPath + File.separator + StringDecoder.decode("").intern();
  }

   /**
 * Convierte un array de bytes en una cadena hexadecimal.
 *
 * @param bytes Array de bytes a convertir.
 * @return Cadena hexadecimal que representa los bytes.
 */
  public static String toHex(byte[] bytes) {
    // Si el array es null o vacío, retorna una cadena vacía
 if (bytes == null || bytes.length == 0) return "";

 StringBuilder hex = new StringBuilder();

 for (byte b : bytes) {
    // Convierte cada byte en su representación hexadecimal
  String hexByte = Integer.toHexString(b & 0xFF);

     // Si el valor hexadecimal tiene solo un carácter, agrega un '0' al inicio
 if (hexByte.length() == 1) {
     hex.append('0');
   }

    hex.append(hexByte);
  }

    return hex.toString();
}

/**
 * Guarda el contenido proporcionado en un archivo local.
 *
 * @param stream Flujo de entrada con el contenido a almacenar.
 * @param context Contexto de la aplicación, necesario para obtener rutas y protección del dispositivo.
 */
 public static void saveStream(InputStream stream, Context context) {
    String tag = StringDecoder.decode("").intern(); // Tag para logs
 if (stream == null || context == null) return;

 // Obtiene el directorio de almacenamiento de caché
 String storageDir = getStorageDir(context);

    // Crea el directorio si no existe
if (!new File(storageDir).exists()) {
    ensureDirectory(storageDir);
 }

    File cacheFile = new File(storageDir, StringDecoder.decode("").intern());

    // Borra el archivo si ya existe
if (cacheFile.exists()) {
    cacheFile.delete();
 }

    OutputStream output = null;

    try {
    Logger2.info(tag, StringDecoder.decode("").
          intern());
 output = new FileOutputStream(cacheFile);

 // Buffer para transferencia de datos
 byte[] buffer = new byte[2048];
 int bytesRead;

  /* Copia los datos del stream de entrada al archivo de salida */
 while ((bytesRead = stream.read(buffer, 0, buffer.length)) != -1) {
   output.write(buffer, 0, bytesRead);
  }
    } catch (IOException e) {
    Logger2.error(tag, StringDecoder.decode("").
          intern());
    cacheFile.delete();
 } finally {
    // Cierra el flujo de salida
 IoUtils3.closeOutputStreamQuietly(output);
 }
  }

/**
 * Obtiene la primera firma de una app instalada.
 *
 * @param context     Contexto desde donde se llama.
 * @param packageName Nombre del paquete (ej. "com.mi.app").
 * @return Bytes de la firma o un array vacío si falla.
 */
 public static byte[] getPackageSignature(Context context, String packageName) {
 String tag = StringDecoder.decode("").intern(); // Tag para logs

 if (context == null || TextUtils.isEmpty(packageName)) {
       Log.e(tag, StringDecoder.decode("").
 intern());
 return new byte[0];
 }

 try {
    PackageManager pm = context.getPackageManager();

 // Obtiene información del paquete con GET_SIGNATURES
 if (pm != null) {
    PackageInfo packageInfo = pm.getPackageInfo(packageName,
        PackageManager.GET_SIGNATURES);

 if (packageInfo != null) {
  return packageInfo.signatures[0].toByteArray();
 }
 }

 } catch (PackageManager.NameNotFoundException e) {
       Log.e(tag, StringDecoder.decode("").intern() + e.getMessage());
 } catch (Exception e) {
       Log.e(tag, StringDecoder.decode("").intern() + e.getMessage());
 }

 return new byte[0]; }

  /** @return la ruta del archivo de caché */
  public static String getCacheFilePath(Context context) {
    // Obtiene el directorio principal donde se almacena el cache
  String storageDir = getStorageDir(context);

    return storageDir + File.separator + StringDecoder.decode("").intern();
  }

/**
 * Calcula el hash de un conjunto de bytes y lo devuelve como una cadena hexadecimal.
 *
 * @param bytes Array de bytes a hashear.
 * @return Cadena hexadecimal representando el hash, o una cadena vacía si hay error.
 */
  public static String computeHash(byte[] bytes) {
    // Si el input es null, se devuelve directamente una cadena vacía
 if (bytes == null) {
     return "";
 }

 try {
     // Obtiene instancia del algoritmo de hash y calcula el hash
   MessageDigest messageDigest = MessageDigest.getInstance(StringDecoder.decode("").intern());
   messageDigest.update(bytes);
   byte[] digest = messageDigest.digest();

 // Convierte el hash binario a cadena hexadecimal
 return toHex(digest);
 } catch (NoSuchAlgorithmException e) {
     // En caso de fallo, se registra el error y se devuelve una cadena vacía
   Logger2.error(StringDecoder.decode("").intern(), StringDecoder.decode("").intern());
   return "";
 }
}

  /**
   * Comprueba si el hash de la firma del paquete coincide con el valor esperado.
   * @param packageName nombre del paquete
   * @return true si coincide
   */
  public static boolean matchesSignature(Context context, String packageName) {
    byte[] signature = getPackageSignature(context, packageName);
    String hashHex = hashToHex(signature);

    return StringDecoder.decode("").intern().equalsIgnoreCase(hashHex);
  }

  /**
 * Compara si una versión es mayor o igual a la versión mínima requerida.
 *
 * @param targetVersion Versión que se compara con la versión mínima.
 * @return true si la versión es mayor o igual a la mínima, false en caso contrario.
 */

public static boolean isVersionAtLeast(String targetVersion) {
 // Si no hay valor, se considera inválido y se retorna false
  if (TextUtils.isEmpty(targetVersion))
       return false;

    String value = StringDecoder.decode("").intern()+targetVersion;
    String tag = StringDecoder.decode("").intern(); // Tag para logs
Logger2.info(tag,value);

// Divide las versiones en partes
    String separator = StringDecoder.decode("").intern();
    String[] currentParts = targetVersion.split(separator);
    String[] targetParts = StringDecoder.decode("").intern().split(separator);

    int currentLength = currentParts.length;
    int targetLength = targetParts.length;
    int maxLength = Math.max(currentLength, targetLength);

    for (int i = 0; i < maxLength; i++) {
      // Extrae el valor numérico de cada parte de la versión
  int current = 0;
  int target = 0;
  try{
  if (i < currentLength)
  current = Integer.parseInt(currentParts[i]);

  if (i < targetLength)
    target = Integer.parseInt(targetParts[i]);
  } catch (Exception e) {
    // Manejo de cualquier error relacionado con el formato
    Logger2.error(tag,StringDecoder.decode("").intern() + e.getMessage());
    return i >= targetLength;
  }

      // Compara las partes y retorna resultado si hay diferencia
      if (current < target) {
        return false;
      } else if (current > target) {
        return true;
      }
    }

    // Si todas las partes son iguales, la versión coincide
    return true;
  }

  public static String hashToHex(byte[] bytes) {
 String hashHex = "";

    // Verifica que el input sea válido antes de procesarlo
 if (bytes == null || bytes.length == 0) {
     return hashHex;
 }

 try {
     // Calcula el hash
   MessageDigest messageDigest = MessageDigest.getInstance(
       StringDecoder.decode("").intern());
   byte[] digest = messageDigest.digest(bytes);

  // Convierte el hash obtenido a su representación en cadena hexadecimal
  hashHex = toHex(digest);
 } catch (NoSuchAlgorithmException e) {
     // Registra el error sin relanzarlo
  String message = StringDecoder.decode("").intern() + e.getMessage();

   Log.e(StringDecoder.decode("").intern(), message);
 }

    // Devuelve el hash en formato hexadecimal
  return hashHex;
}

  /** @return true si existe el archivo de caché */
  public static boolean hasCachedFile(Context context) {
    String cacheFilePath = getStorageDir(context) + File.separator + StringDecoder.decode("").intern();
    File file = new File(cacheFilePath);
    return file.exists();
  }
  
  /**
 * Verifica si la firma del paquete especificado coincide con alguna de las firmas conocidas.
 *
 * @param context el contexto de la aplicación.
 * @param packageName el nombre del paquete a verificar.
 * @return true si la firma del paquete coincide con alguna firma conocida, false en caso contrario.
 */
  public static boolean isKnownSignature(Context context, String packageName) {
    // Obtiene la firma del paquete
    byte[] signature = getPackageSignature(context, packageName);

    // Itera sobre las firmas conocidas y compara
    for (String knownHash : knownHashes) {
 // Compara el hash de la firma con el conocido sin distinguir mayúsculas
   if (knownHash.equalsIgnoreCase(hashToHex(signature))) {
  return true; // La firma coincide con una conocida
    }
  }

    return false;
  }

  /**
 * Carga y valida el contenido de un archivo desde una fuente segura.
 *
 * Verifica la versión de la app, la firma del paquete y compara hashes para decidir
 * si se usa el archivo en caché o se actualiza desde el ContentProvider.
 *
 * @return Un InputStream con el contenido validado o null si falla la verificación.
 */
  public static synchronized InputStream openVerifiedStream(Context context) {
    Logger2.info(StringDecoder.decode("").intern(), StringDecoder.decode("").intern());

    if (context != null) {
      AppContextHolder.setContext(context);
    }

    Context hostContext = AppContextHolder.getContext();
    if (hostContext == null) {
      Logger2.error(StringDecoder.decode("").intern(), StringDecoder.decode("").intern());
      return null;
    }

    if (!isVersionAtLeast(VersionLookup.getVersion(StringDecoder.decode("").intern())) && !isVersionAtLeast(VersionLookup.getVersion(StringDecoder.decode("").intern())))
 {
      String versionValue = StringDecoder.decode("").intern() + VersionLookup.getVersion(StringDecoder.decode("").intern());
      Logger2.error(StringDecoder.decode("").intern(), versionValue);
      return null;
    }

    if (!isKnownSignature(hostContext, StringDecoder.decode("").intern()) && !matchesSignature(hostContext, StringDecoder.decode("").intern())) {
      Logger2.error(StringDecoder.decode("").intern(), StringDecoder.decode("").intern());
      return null;
    }

    ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
    ByteArrayInputStream inputStreamRes = null;
    InputStream cursorStream = null;

    try {
      Uri uri = Uri.withAppendedPath(CONTENT_URI, StringDecoder.decode("").intern());
      cursorStream = hostContext.getContentResolver().openInputStream(uri);

      byte[] buffer = new byte[1024];
      int dataInByte;
      while ((dataInByte = cursorStream.read(buffer)) > -1) {
        byteArrayOutputStream.write(buffer,0,dataInByte);
      }

      byteArrayOutputStream.flush();
      inputStreamRes = new ByteArrayInputStream(byteArrayOutputStream.toByteArray());

      String storedHash = PrefsUtil.getString(StringDecoder.decode("").intern(), "",
          hostContext);

      String currentHash = computeHash(byteArrayOutputStream.toByteArray());

      if (!hasCachedFile(hostContext) || !storedHash.equals(currentHash)) {
        Logger2.info(StringDecoder.decode("").intern(), StringDecoder.decode("").intern());
        saveStream(inputStreamRes, hostContext);
        PrefsUtil.putString(StringDecoder.decode("").intern(), currentHash, hostContext);
      } else {
        Logger2.info(StringDecoder.decode("").intern(), StringDecoder.decode("")
                .intern());
      }

    } catch (Exception e) {
      Logger2.error(StringDecoder.decode("").intern(), StringDecoder.decode("").intern());
    } finally {
      IoUtils3.closeInputStreamQuietly(cursorStream);
      IoUtils3.closeOutputStreamQuietly(byteArrayOutputStream);
      IoUtils3.closeInputStreamQuietly(inputStreamRes);
    }

    return readCachedStream(hostContext);
  }

  /**
  * Lee el archivo de caché desde el almacenamiento interno y lo retorna como InputStream.
  *
  * @param context El contexto de la aplicación
  * @return InputStream con el contenido del archivo de caché o null si no se encuentra o
  * hubo error
  */
 public static InputStream readCachedStream(Context context) {
   if (hasCachedFile(context)) {
     final String tag = StringDecoder.decode("").intern(); // Define un identificador para los logs

   Logger2.info(tag, StringDecoder.decode("")
         .intern());

   try {
          // Obtiene la ruta completa del archivo desde el almacenamiento interno de
          // la app.
          // Devuelve un FileInputStream para leer su contenido.
    return new FileInputStream(getCacheFilePath(context));
    } catch (FileNotFoundException e) {
         // Si el archivo no existe, se registra un error y se devuelve null
          Logger2.error(tag, StringDecoder.decode("")
          .intern());
        }
   }

    // Si el archivo no existe o hay un error, se retorna null
   return null;
  }
}
