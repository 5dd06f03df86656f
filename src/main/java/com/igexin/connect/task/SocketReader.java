/*
 * Wraps a stream in a BufferedInputStream and offers blocking reads from it. readFully loops until
 * the buffer is full and throws IOException if the stream ends or yields nothing first.
 * readFullyAt fills a range the same way but stops quietly instead.
 */
package com.igexin.connect.task;

import apkmanager.stringen.v1.StringDecoder;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.Socket;

public final class SocketReader
{
  private final BufferedInputStream input;

  public SocketReader(InputStream stream)
  {
    this.input = new BufferedInputStream(stream);
  }

  private SocketReader(Socket socket)
    throws IOException
  {
    this.input = new BufferedInputStream(socket.getInputStream());
  }

  private int readByte()
    throws IOException
  {
    return this.input.read();
  }

  /**
   * Returns the count of the last read, not the total: with length 10 and reads of 6 then 4 it
   * returns 4, and it returns -1 or 0 when the stream stopped early.
   */
  private int readFullyAt(byte[] buffer, int offset, int length)
    throws IOException
  {
    int count = 0;
    for (int total = 0; total < length; total += count)
    {
      count = this.input.read(buffer, offset + total, length - total);
      if (count <= 0)
        break;
    }
    return count;
  }

  private int readSome(byte[] buffer)
    throws IOException
  {
    return this.input.read(buffer);
  }

  private void close()
    throws IOException
  {
    this.input.close();
  }

  // Fills the whole array; returns the byte count of the last read.
  public final int readFully(byte[] buffer)
    throws IOException
  {
    int length = buffer.length;
    int count = 0;
    for (int total = 0; total < length; total += count)
    {
      count = this.input.read(buffer, total, length - total);
      // End of stream (-1) before the array is full raises an exception, so a partially filled
      // buffer is never returned.
      if (count <= 0)
        throw new IOException(StringDecoder._se_v1("").intern());
    }
    return count;
  }
}
