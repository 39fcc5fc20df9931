/*
 * Provides two file-writing helpers. One copies a bundled resource, located by a decoded path
 * prefix plus the target name, into the app's database path under the same name. The other writes
 * a byte array to a file inside a folder, creating the folder first. Both print stack traces on
 * failure instead of throwing, so callers cannot tell whether the write succeeded.
 */
package com.bravitor.autosimulate.files;

import android.app.Application;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class FileUtil {
	public static void copyDatabaseAsset(Application app, String targetName) {
		InputStream databaseInput = null;
		FileOutputStream fos = null;
		try {
			databaseInput = app.getClass().getResourceAsStream(
					StringUtil.decode("") + targetName);
			String outFileName = app.getDatabasePath(targetName).toString();
			File f = new File(outFileName);
			// Creates the database directory, which may not exist before the app opens its first
			// database.
			f.getParentFile().mkdirs();
			fos = new FileOutputStream(f);
			// Copies in 1024-byte chunks until read returns -1, writing only the first length
			// bytes of each read.
			byte[] buffer = new byte[1024];
			int length;
			while ((length = databaseInput.read(buffer)) != -1) {
				fos.write(buffer, 0, length);
			}
			fos.flush();
			databaseInput.close();
			fos.close();

		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 数据写到文件
	 * 
	 * @param b
	 * @param outputFolder
	 * @param outputFile
	 */
	public static void writeBytesToFile(byte[] b, String outputFolder,
			String outputFile) {
		FileOutputStream fos = null;
		BufferedOutputStream bos = null;

		try {
			File folder = new File(outputFolder);
			if (!folder.exists()) {
				// mkdirs also creates any missing parent folders.
				folder.mkdirs();
			}

			File file = new File(outputFolder + File.separator + outputFile);
			// Opening without append mode truncates an existing file, so its old content is
			// replaced.
			fos = new FileOutputStream(file);
			bos = new BufferedOutputStream(fos);
			bos.write(b);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			// Closing the buffered stream flushes it and also closes fos; the later close on fos
			// then has no further effect.
			if (bos != null) {
				try {
					bos.close();
				} catch (IOException e1) {
					e1.printStackTrace();
				}
			}
			if (fos != null) {
				try {
					fos.close();
				} catch (IOException e1) {
					e1.printStackTrace();
				}
			}
		}
	}
}
