/*
 * Serializes named values and stores each one under its name, keyed by a signature built from the
 * value's runtime types. put checks the name and value, writes sEncodeName and the value into a
 * new stream, converts that into a byte array, and records it in sBufferMap. setEncodingName
 * changes only what later put calls write.
 */
package unnamed;

import apkmanager.stringen.v1.StringDecoder;

import java.lang.reflect.Array;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class PacketDataEncoder {

    /**
     * Only put touches this map, and it only removes the given name.
     */
    private HashMap<String, Object> bufferMeta = new HashMap<String, Object>();

    /**
     * Maps each name to a one-entry map from the type-signature key to the stored bytes.
     */
    public  HashMap<String, HashMap<String, byte[]> > sBufferMap = new HashMap<String, HashMap<String, byte[]> >();

    public HashMap<String, Object> attributes = new HashMap<String, Object>();

    public String sEncodeName = StringDecoder._se_v1("").intern();

    public com.tencent.bugly.proguard.k sendPkg = new com.tencent.bugly.proguard.k();

    public PacketDataEncoder()
    {
    }

    public void setEncodingName(String en)
    {
        sEncodeName = en;
    }

    /**
     * Appends type tokens depth-first: first a container token, then the element type taken from
     * the first element only. Empty containers get placeholder tokens instead. For example, a List
     * holding one String gives the list token followed by "java.lang.String", and an empty List
     * gives the list token followed by one placeholder.
     */
    private void buildTypeSignature(ArrayList<String> type, Object instance)
    {
        if (instance.getClass().isArray())
        {
            // Arrays of any other component type throw IllegalArgumentException before any token
            // is added.
            if(!instance.getClass().getComponentType().toString().equals(StringDecoder._se_v1("").intern()))
            {
                throw new IllegalArgumentException(StringDecoder._se_v1("").intern());
            }

            if(Array.getLength(instance) > 0)
            {
                type.add(StringDecoder._se_v1("").intern());

                // Array.get boxes primitive elements, so index 0 of an int array is described as
                // java.lang.Integer.
                buildTypeSignature(type, Array.get(instance, 0));
            }
            else
            {
                type.add(StringDecoder._se_v1("").intern());
                // An empty array adds two placeholder tokens where a non-empty one adds a token
                // plus the element's tokens.
                type.add(StringDecoder._se_v1("").intern());
            }
        }
        else if(instance instanceof List)
        {
            type.add(StringDecoder._se_v1("").intern());

            List vectorInstance = (List) instance;
            if(vectorInstance.size() > 0)
            {
                buildTypeSignature(type, vectorInstance.get(0));
            }
            else
            {
                type.add(StringDecoder._se_v1("").intern());
            }
        }
        else if(instance instanceof Array)
        {
            throw new IllegalArgumentException(StringDecoder._se_v1("").intern());
        }
        else if(instance instanceof Map)
        {
            type.add(StringDecoder._se_v1("").intern());

            Map mapInstance = (Map)instance;
            if(mapInstance.size()>0)
            {
                // Only the first entry in iteration order is inspected. With a HashMap that order
                // is not defined, so a map whose values have mixed types can give different
                // signatures.
                Iterator iter = mapInstance.keySet().iterator();

                Object key = iter.next();
                Object value = mapInstance.get(key);

                // The key's class name is added as is, without recursing into it. For example,
                // {"k": 5} gives the map token, "java.lang.String" and "java.lang.Integer".
                type.add(key.getClass().getName());

                buildTypeSignature(type, value);
            }
            else
            {
                type.add(StringDecoder._se_v1("").intern());
                type.add(StringDecoder._se_v1("").intern());
            }
        }
        else
        {
            // Any other value contributes just its class name, such as "java.lang.Integer" for a
            // boxed int.
            type.add(instance.getClass().getName());
        }

    }

    /**
     * Serializes the value and stores it under the given name.
     *
     * @param t must not be null or a Set
     */
    public <T> void put(String name, T t)
    {
        if (name == null)
        {
            throw new IllegalArgumentException(StringDecoder._se_v1("").intern());
        }

        if (t == null)
        {
            throw new IllegalArgumentException(StringDecoder._se_v1("").intern());
        }

        // Sets are rejected before anything is written.
        if(t instanceof Set)
        {
            throw new IllegalArgumentException(StringDecoder._se_v1("").intern());
        }

        com.tencent.bugly.proguard.l _os = new com.tencent.bugly.proguard.l();

        // The encoding name is written into the stream ahead of the value.
        _os.a(this.sEncodeName);

        _os.a(t, 0);

        byte[] _sBuffer = com.tencent.bugly.proguard.n.a(_os.a());

        HashMap<String, byte[]> mTypeMap = new HashMap<String, byte[]>(1);

        ArrayList<String> type = new ArrayList<String>(1);

        buildTypeSignature(type, t);

        // The signature list is turned into the key through a.a, so values of different shapes get
        // different keys.
        mTypeMap.put(com.tencent.bugly.proguard.a.a(type), _sBuffer);

        this.bufferMeta.remove(name);

        // Storing a name again replaces its earlier entry, including the bytes stored under
        // another type key.
        this.sBufferMap.put(name, mTypeMap);
    }
}
