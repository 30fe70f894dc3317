/*
 * Static helpers that copy a stream into a file, read a whole file or stream as UTF-8 text, write
 * UTF-8 text to a file, and split or join path strings on the platform separator. Reading a file
 * sizes a byte buffer from the file and passes it to readStreamAsText, which drains the stream
 * through readStreamBytes into one array before decoding. Streams these methods open themselves
 * are closed here. Input streams passed in by callers are not closed and stay the caller's to
 * close.
 */
package com.ixneren.common;

import java.io.BufferedWriter;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.OutputStreamWriter;

public class FileUtils {
	private static final String tag = FileUtils.class.getSimpleName();
	
	public static void copyToFile(InputStream in, File file) throws IOException {
		OutputStream out = new FileOutputStream(file);
	    try {
	        copyStream(in, out);
	    } finally {
	        out.close();
	    }
	}
	
	private static void copyStream(InputStream in, OutputStream out) throws IOException {
		// Transfer bytes from in to out
	    byte[] b = new byte[4096];
	    int len;
	    // InputStream.read with a 4096-byte buffer returns at least one byte or -1, so the loop
	    // stops only at end of stream.
	    while ((len = in.read(b)) > 0) {
	        out.write(b, 0, len);
	    }
	}
	
	public static String getFileName(String path) {
		// With no separator the path comes back unchanged, and a trailing separator gives an empty
		// name: "/sdcard/x.txt" gives "x.txt", "/sdcard/" gives "".
		int index = path.lastIndexOf(File.separator);
		if (index != -1) {
			path = path.substring(index+1);
		}
		return path;
	}
	
	public static String joinPath(String path, String filename) {
		StringBuilder builder = new StringBuilder(path);
		// Ensures one separator between the parts: "dir" plus "f" and "dir/" plus "/f" both give
		// "dir/f". An empty path still gets a separator, so "" plus "f" gives "/f".
		if (!path.endsWith(File.separator)) {
			builder.append(File.separator);
		}
		if (filename.startsWith(File.separator)) {
			filename = filename.substring(1);
		}
		builder.append(filename);
		return builder.toString();
	}
	
	public static String getLastPathSegment(String path) {
	    // When there is no separator, lastIndexOf gives -1, so the substring starts at 0 and the
	    // whole string is returned, the same result as getFileName.
	    return path.substring(path.lastIndexOf(File.separator) + 1);
	}
	
    public static String readTextFile(String file) throws IOException {
        return readFileAsText(file);
    }
	
	/**
	 * The buffer is one byte longer than the file, so one read usually fills it and an empty file
	 * still gets a buffer that read can fill. The loop in readStreamBytes still reads until end of stream.
	 */
	private static String readFileAsText(String file) throws IOException {
		File f = new File(file);
		FileInputStream in = new FileInputStream(f);
		try {
			final byte[] bytes = new byte[(int)in.getChannel().size() + 1];
			return readStreamAsText(in, bytes);
		} finally {
			in.close();
		}
	}
	
	/**
	 * The buffer must be non-empty. With length zero, read returns 0 on every call and
	 * readStreamBytes never sees -1.
	 */
	public static String readStreamAsText(InputStream in, byte[] buffer) throws IOException {
        // Malformed UTF-8 byte sequences are decoded to replacement characters rather than
        // throwing.
        return new String(readStreamBytes(in, buffer),  "UTF-8" );
    }
	
	private static byte[] readStreamBytes(InputStream in, byte[] buffer) throws IOException {
	    ByteArrayOutputStream baoStream = null;
	    try {
	        baoStream = new ByteArrayOutputStream();
	        while (true) {
	            final int len = in.read(buffer, 0, buffer.length);
	            if (len == -1) {
	                break;
	            }
	            baoStream.write(buffer, 0, len);
	        }
	        baoStream.flush();
	        return baoStream.toByteArray();
	    } finally {
	        if (baoStream != null) {
	            baoStream.close();
	        }
	    }
	}
	
	public static void writeTextFile(String file, String content) throws IOException {
		// FileOutputStream truncates any existing file, so the content replaces the file's old
		// text.
		BufferedWriter output = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(file), "UTF-8"));
		output.write(content);
		output.close();		
	}
	
	public static boolean makeDirs(String dir) {
		// mkdirs returns false both when creation fails and when the directory already exists.
		return new File(dir).mkdirs();
	}
}
