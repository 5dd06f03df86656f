package com.igexin.elf;

import apkmanager.stringen.v1.H7eed4a13;

import java.io.Closeable;
import java.io.EOFException;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.channels.FileChannel;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * An ELF file reader.
 */
public final class ElfReader implements Elf, Closeable {
	private final int magic = 0x464C457F;
	private final FileChannel channel;

	/**
	 * Creates a new ELF file reader.
	 * 
	 * @param file
	 *            the file to read from
	 * @throws FileNotFoundException
	 *             if the file could not be found
	 */
	public ElfReader(File file) throws FileNotFoundException {
		if (file == null || !file.exists()) {
			throw new IllegalArgumentException(H7eed4a13._se_v1("").intern());
		}
		channel = new FileInputStream(file).getChannel();
	}

	/**
	 * Reads the file header.
	 * 
	 * @return the file header
	 * @throws IOException
	 *             if an I/O exception occurred
	 */
	private Header readHeader() throws IOException {
		Header result = null;
		channel.position(0);
		ByteBuffer buffer = ByteBuffer.allocate(8);
		buffer.order(ByteOrder.LITTLE_ENDIAN);
		if (readUInt(buffer, 0) != magic) {
			throw new IllegalArgumentException(H7eed4a13._se_v1("").intern());
		}
		short elf32cl_nt = readByte(buffer, 4);
		boolean cl_nt64 = (readByte(buffer, 5) == 2);
		if (elf32cl_nt == 1) {
			result = new Elf32Header(cl_nt64, this);
		} else if (elf32cl_nt == 2) {
			result = new Elf64Header(cl_nt64, this);
		} else {
			throw new IllegalStateException(H7eed4a13._se_v1("").intern());
		}
		return result;
	}

	/**
	 * Reads a NUL-terminated string.
	 * 
	 * @param buffer
	 *            the temporary buffer to use
	 * @param address
	 *            the address at which to read
	 * @return the string
	 * @exception IOException
	 *                if an I/O exception occurred
	 */
	private String readCString(ByteBuffer buffer, long address)
			throws IOException {
		StringBuilder buf = new StringBuilder();

		int read;
		while (true) {
			read = readByte(buffer, address++);
			if (read == 0) {
				break;
			}
			buf.append((char) read);
		}

		return buf.toString();
	}

	/**
	 * Reads a byte.
	 * 
	 * @param buffer
	 *            the temporary buffer to use
	 * @param address
	 *            the address to read at
	 * @return the byte as a short
	 * @exception IOException
	 *                if an I/O exception occurred
	 */
	private short readByte(ByteBuffer buffer, long address) throws IOException {
		readFully(buffer, address, 1);
		return (short) (buffer.get() & 0xFF);
	}

	/**
	 * Reads fully.
	 * 
	 * @param buffer
	 *            the temporary buffer to use
	 * @param address
	 *            the address to read at
	 * @param bytes
	 *            the number of bytes to read
	 * @exception IOException
	 *                if an IO exception occurred
	 */
	private void readFully(ByteBuffer buffer, long address, int bytes)
			throws IOException {
		((Buffer) buffer).position(0);
		((Buffer) buffer).limit(bytes);
		long totalBytesRead = 0;

		while (totalBytesRead < bytes) {
			int bytesRead = channel.read(buffer, address + totalBytesRead);
			if (bytesRead == -1) {
				throw new EOFException();
			}
			totalBytesRead += bytesRead;
		}
		((Buffer) buffer).position(0);
	}

	/**
	 * Reads an unsigned short.
	 * 
	 * @param buffer
	 *            the temporary buffer to use
	 * @param address
	 *            the address to read at
	 * @return the unsigned short as an int
	 * @throws IOException
	 *             if an I/O exception occurred
	 */
	public final int readUShort(ByteBuffer buffer, long address) throws IOException {
		readFully(buffer, address, 2);
		return (buffer.getShort() & 0xFFFF);
	}

	/**
	 * Reads an unsigned int.
	 * 
	 * @param buffer
	 *            the temporary buffer to use
	 * @param address
	 *            the address to read at
	 * @return the unsigned int as a long
	 * @throws IOException
	 *             if an I/O exception occurred
	 */
	public final long readUInt(ByteBuffer buffer, long address) throws IOException {
		readFully(buffer, address, 4);
		return (buffer.getInt() & 0xFFFFFFFFl);
	}

	/**
	 * Reads a long.
	 * 
	 * @param buffer
	 *            the temporary buffer to use
	 * @param address
	 *            the address to read at
	 * @return the signed long
	 * @throws IOException
	 *             if an I/O exception occurred
	 */
	public final long readLong(ByteBuffer buffer, long address) throws IOException {
		readFully(buffer, address, 8);
		return buffer.getLong();
	}

	/**
	 * Converts the given virtual address to a file offset address.
	 * 
	 * @param header
	 *            the file header
	 * @param numProgramHeaders
	 *            the number of program headers
	 * @param address
	 *            the virtual address
	 * @return the file offset address
	 * @throws IOException
	 *             if an I/O exception occurred
	 */
	private static long toFileOffset(Header header, long numProgramHeaders,
			long address) throws IOException {
		long currProgramHeader = 0;
		while (currProgramHeader < numProgramHeaders) {
			// process program header
			ProgramHeader ph = header.getProgramHeader(currProgramHeader);
			if (ph.type == 1) {
				long vBegin = ph.virtualAddress;
				long vEnd = vBegin + ph.memorySize;
				if (vBegin <= address && address <= vEnd) {
					return address - vBegin + ph.offset;
				}
			}
			currProgramHeader++;
		}
		throw new IllegalStateException(H7eed4a13._se_v1("").intern());
	}

	/**
	 * Returns the needed libraries names.
	 * 
	 * @return the needed libraries
	 * @exception IOException
	 *                if an I/O exception occurred
	 */
	public final List<String> getNeededLibraries() throws IOException {
		channel.position(0);
		List<String> neededs = new ArrayList<String>();

		Header header = null;
		channel.position(0);
		ByteBuffer buffer = ByteBuffer.allocate(8);
		buffer.order(ByteOrder.LITTLE_ENDIAN);
		if (this.readUInt(buffer, 0) != magic) {
			throw new IllegalArgumentException(H7eed4a13._se_v1("").intern());
		}

		short elf32cl_nt = readByte(buffer, 4);
		short elf32dt = readByte(buffer, 5);
		boolean cl_nt64 = elf32dt == 2;
		if (elf32cl_nt == 1) {
			header = new Elf32Header(cl_nt64, this);
		} else if (elf32cl_nt == 2) {
			header = new Elf64Header(cl_nt64, this);
		} else {
			throw new IllegalStateException(H7eed4a13._se_v1("").intern());
		}
		ByteBuffer dynamicNameBuffer = ByteBuffer.allocate(8);
		ByteOrder bo = header.bigEndian ? ByteOrder.BIG_ENDIAN
				: ByteOrder.LITTLE_ENDIAN;
		dynamicNameBuffer.order(bo);
		long numProgramHeaders = header.programHeaderCount == 0xFFFF ? header
				.getSectionHeader().info : header.programHeaderCount;
		long currPosition = 0;
		long dynamicOffset = 0;
		while (currPosition < numProgramHeaders) {
			ProgramHeader ph = header.getProgramHeader(currPosition);
			if (ph.type == 2) {
				dynamicOffset = ph.offset;
				break;
			}
			currPosition++;
		}
		if (dynamicOffset == 0) {
			return Collections.unmodifiableList(neededs);
		}
		List<Long> neededLibs = new ArrayList<Long>();
		long strTab = 0L;
		int currOffset = 0;
		DynamicStructure dynEntry;
		do {
			dynEntry = header.getDynamicStructure(dynamicOffset, currOffset);
			if (dynEntry.tag == 1) {
				neededLibs.add(dynEntry.value);
			} else if (dynEntry.tag == 5) {
				strTab = dynEntry.value;
			}
			currOffset++;
		} while (dynEntry.tag != 0);

		if (strTab == 0) {
			throw new IllegalStateException(H7eed4a13._se_v1("").intern());
		}
		long fileOffsetStrTab = toFileOffset(header, numProgramHeaders,
				strTab);
		for (long neededLibName : neededLibs) {
			neededs.add(readCString(dynamicNameBuffer, fileOffsetStrTab
					+ neededLibName));
		}
		return neededs;
	}

	@Override
	public final void close() throws IOException {
		channel.close();
	}
}
