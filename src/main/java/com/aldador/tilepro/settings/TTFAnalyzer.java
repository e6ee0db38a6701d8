/*
 * Reads the name table of a font file to get a font name. getTtfFontName opens the file, checks
 * the version tag, walks the table directory to the name table and loads it whole. It then scans
 * the name records for a match and returns that string, or null when none is found or reading
 * fails. The open file is held in a field that the private readers share, so they read in sequence
 * from the current file position.
 */
package com.aldador.tilepro.settings;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.RandomAccessFile;

class TTFAnalyzer
{

	private RandomAccessFile		fontFile	= null;

	/**
	 * Keeps the result in 0..255 so shifting it cannot spread a sign bit; the end of the file
	 * throws EOFException.
	 */
	private int readUnsignedByte() throws IOException
	{
		return this.fontFile.readUnsignedByte();
	}

	/**
	 * Big-endian 16-bit value from two bytes of an array; masking each byte keeps it in 0..255, so
	 * bytes 0xff and 0x10 give 65296.
	 */
	private static int readUnsignedShort(byte[] array, int index)
	{
		return ((array[index] & 0xff) << 8) | (array[index + 1] & 0xff);
	}

	private int readUnsignedShort() throws IOException
	{
		// Big-endian: the first byte read is the high one.
		return (readUnsignedByte() << 8) | (readUnsignedByte());
	}

	private int readInt() throws IOException
	{
		return (readUnsignedByte() << 24) | (readUnsignedByte() << 16)
			| (readUnsignedByte() << 8) | (readUnsignedByte());
	}

	public String getTtfFontName(String fontFileName)
	{
		String result = null;
		try {
			// the name table starts with a 6 byte header, followed by 12 byte name records
			int tableHeaderLength = 6;
			int tableRecordLength = 12;
			this.fontFile = new RandomAccessFile(fontFileName, "r");
			int version = this.readInt();
			if ((version == 0x74727565) || (version == 0x00010000) || (version == 0x4f54544f)) {
				// Directory header: the table count, then three shorts read and ignored; each
				// directory entry then holds a tag, an ignored field, an offset and a size.
				int numTables = this.readUnsignedShort();
				this.readUnsignedShort();
				this.readUnsignedShort();
				this.readUnsignedShort();
				for (int tableIdx = 0; tableIdx < numTables; ++tableIdx) {
					int tableId = this.readInt();
					this.readInt();
					int tableOffset = this.readInt();
					int tableSize = this.readInt();
					if (tableId == 0x6e616d65) {
						byte[] nameTable = new byte[tableSize];
						this.fontFile.seek(tableOffset);
						if (this.fontFile.read(nameTable) != nameTable.length) {
							throw new IOException();
						}
						int rowCount = TTFAnalyzer.readUnsignedShort(nameTable, 2);
						int stringOffset = TTFAnalyzer.readUnsignedShort(nameTable, 4);
						for (int i = 0; i < rowCount; ++i) {
							int platformId = TTFAnalyzer.readUnsignedShort(nameTable,
									tableHeaderLength + (i * tableRecordLength));
							int nameId = TTFAnalyzer.readUnsignedShort(nameTable,
									tableHeaderLength + (i * tableRecordLength) + 6);
							if ((nameId == 4) && (platformId == 1)) {
								int nameLength = TTFAnalyzer.readUnsignedShort(nameTable,
										tableHeaderLength + (i * tableRecordLength) + 8);
								int nameOffset = TTFAnalyzer.readUnsignedShort(nameTable,
										tableHeaderLength + (i * tableRecordLength) + 10);
								nameOffset += stringOffset;
								// A name is returned only when its offset and length fall inside
								// the loaded table; otherwise the scan goes on to later records.
								if ((nameOffset >= 0)
									&& (nameOffset + nameLength < nameTable.length)) {
									return new String(nameTable, nameOffset, nameLength);
								}
							}
						}
					}
				}
			}
		}
		catch (FileNotFoundException e) {}
		catch (IOException e) {}
		finally {
			try {
				if (this.fontFile != null) {
					this.fontFile.close();
				}
			}
			catch (IOException e) {}
		}
		return result;
	}
}
