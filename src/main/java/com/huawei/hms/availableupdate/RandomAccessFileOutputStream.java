package com.huawei.hms.availableupdate;

import apkmanager.stringen.v1.StringDecoder;

import com.huawei.hms.support.log.HMSLog;
import com.huawei.hms.utils.IOUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.OutputStream;
import java.io.RandomAccessFile;

/**
 * OutputStream writing into a RandomAccessFile of preset length.
 */
public class RandomAccessFileOutputStream extends OutputStream {
    public RandomAccessFile randomAccessFile;

    /**
     * RandomAccessFile outputStream
     *
     * @param file file
     * @param size size
     */
    public RandomAccessFileOutputStream(File file, int size) {
        super();
        String msg = StringDecoder.decode("").intern();
        String tag = StringDecoder.decode("").intern();
        try {
            randomAccessFile = new RandomAccessFile(file, StringDecoder.decode("").intern());
            randomAccessFile.setLength(size);
        } catch (FileNotFoundException e) {
            HMSLog.e(tag, msg);
        } catch (IOException e) {
            IOUtils.closeQuietly(randomAccessFile);
            HMSLog.e(tag, msg);
        }
    }

    /**
     * offset
     *
     * @param offset Offset in a stream
     * @exception IOException if seeking fails
     */
    public void seek(long offset) throws IOException {
        if (randomAccessFile != null) {
            randomAccessFile.seek(offset);
        }
    }

    /**
     * close stream
     *
     * @exception IOException if closing fails
     */
    @Override
    public void close() throws IOException {
        if (randomAccessFile != null) {
            randomAccessFile.close();
        }
    }

    /**
     * write a single byte
     *
     * @param oneByte byte to write
     * @exception IOException if writing fails
     */
    @Override
    public void write(int oneByte) throws IOException {
        this.write(new byte[]{(byte) oneByte}, 0, 1);
    }

    /**
     * write part of a buffer
     *
     * @param buffer source buffer
     * @param offset start offset in the buffer
     * @param count number of bytes to write
     * @exception IOException if writing fails
     */
    @Override
    public void write(byte[] buffer, int offset, int count) throws IOException {
        if (randomAccessFile != null) {
            randomAccessFile.write(buffer, offset, count);
        }
    }
}
