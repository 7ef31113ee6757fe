/*
 * Persists single Java-serialized objects in the app's private files and sums directory sizes.
 * saveFile and readFile are a pair: readFile returns whatever object saveFile last wrote under the
 * same name, and the caller casts it. Both swallow errors, so a failure shows up only as a missing
 * or null result. getDirSize walks a directory tree recursively through getSizeInBytes.
 */
package com.ms.chebixia.utils;

import android.content.Context;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

/**
 * 文件工具：把对象序列化保存到应用私有目录，以及计算目录大小
 */
public class FileUtil {

	/**
	 * 把 obj 序列化保存到应用私有目录下名为 fileName 的文件中，覆盖原有内容。
	 * obj 及其中的数据都要实现 Serializable；obj 为 null 时保存的就是 null。
	 */
	public static void saveFile(Context context, String fileName, Object obj) {
		ObjectOutputStream out = null;
		try {
			// MODE_PRIVATE replaces the file's content instead of appending to it.
			out = new ObjectOutputStream(context.openFileOutput(fileName, Context.MODE_PRIVATE));
			out.writeObject(obj);
		} catch (Exception e) {
			// Errors such as a non-serializable field are only logged; the caller gets no signal.
			e.printStackTrace();
		} finally {
			if (out != null) {
				try {
					out.close();
				} catch (Exception ignored) {
				}
			}
		}
	}

	/**
	 * 读取 saveFile 保存的对象；文件不存在或读取失败时返回 null
	 */
	public static Object readFile(Context context, String fileName) {
		ObjectInputStream in = null;
		try {
			in = new ObjectInputStream(context.openFileInput(fileName));
			return in.readObject();
		} catch (FileNotFoundException e) {
			return null;
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		} finally {
			if (in != null) {
				try {
					in.close();
				} catch (Exception ignored) {
				}
			}
		}
	}

	/**
	 * 目录(含子目录)中所有文件的大小，单位为 MB
	 */
	public static double getDirSize(File dir) {
		// Example: 1,572,864 bytes gives 1.5 MB.
		return getSizeInBytes(dir) / 1024.0 / 1024.0;
	}

	private static long getSizeInBytes(File file) {
		// A null or missing path counts as 0 bytes.
		if (file == null || !file.exists()) {
			return 0;
		}
		if (file.isFile()) {
			return file.length();
		}
		long size = 0;
		// children is null if the directory cannot be listed, and then the directory adds nothing.
		File[] children = file.listFiles();
		if (children != null) {
			for (File child : children) {
				size += getSizeInBytes(child);
			}
		}
		return size;
	}
}
