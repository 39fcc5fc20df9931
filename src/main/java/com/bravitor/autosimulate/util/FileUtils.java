/*
 * Static file helpers that read whole files or a capped number of leading lines, write, append,
 * clear, copy a bundled resource to disk and delete trees. writeFile calls ensureParentDirectory,
 * which relies on getParentDirectory, before it opens the file. Error handling differs by method.
 * readFile, copyResource, appendFile and clearFile print IOExceptions and carry on, while
 * readLines and writeFile wrap them in RuntimeException.
 */
package com.bravitor.autosimulate.util;

import com.bravitor.autosimulate.ASApplication;
import com.bravitor.autosimulate.files.StringUtil;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

public class FileUtils {
    /**
     * Reads the whole file into memory in 1 KB chunks and decodes it with the platform default
     * charset. Returns null if the file is missing or cannot be read.
     */
    public static String readFile(String path){
        try (FileInputStream fs = new FileInputStream(new File(path))) {
            ByteArrayOutputStream bo = new ByteArrayOutputStream();
            byte[] b = new byte[1024];
            int n;
            while ((n = fs.read(b)) != -1) {
                bo.write(b, 0, n);
            }
            bo.close();
            return bo.toString();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 读取文件开头的若干行数据，超过行数或长度上限后停止
     * @param fileName 文件路径
     * @param lineMax 行数上限
     * @param contentLenMax 内容长度上限
     * @return 读取到的内容
     */
    public static StringBuffer readLines(String fileName, int lineMax, int contentLenMax){
        StringBuffer contentBuffer = new StringBuffer();
        File file = new File(fileName);
        List<String> lines = new ArrayList<String>();
        // A missing path or a directory yields an empty buffer.
        if (file == null || !file.isFile()){
            return contentBuffer;
        }
        BufferedReader reader = null;
        try {
            reader = new BufferedReader(new InputStreamReader(new FileInputStream(file)));
            String tempString = null;
            while ((tempString = reader.readLine()) != null) {
                lines.add(tempString.trim());
                contentBuffer.append(tempString.trim() + "\n");
                // The limit is checked after appending, so the result can hold lineMax + 1 lines
                // or exceed contentLenMax by one line. For example, lineMax 2 stops after the
                // third line. Each line is trimmed and ends with a newline.
                if (lines.size() > lineMax || contentBuffer.length() > contentLenMax){
                    break;
                }
            }
            // Closed again in finally, and a second close on a BufferedReader has no effect.
            reader.close();
        } catch (IOException e) {
            throw new RuntimeException("IOException occurred. ", e);
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException e1) {
                    throw new RuntimeException("IOException occurred. ", e1);
                }
            }
        }
        return contentBuffer;
    }

    /**
     * Copies a classpath resource, located by a decoded prefix plus jsFileName, to toFilePath in 1
     * KB chunks, creating the target's parent directories first.
     */
    public static void copyResource(String jsFileName, String toFilePath){
        try {
            InputStream is = ASApplication.getInstance().getClass().getResourceAsStream(
                    StringUtil.decode("") + jsFileName);
            File file = new File(toFilePath);
            file.getParentFile().mkdirs();
            FileOutputStream fos = new FileOutputStream(file);
            byte[] b = new byte[1024];
            int n;
            while ((n = is.read(b)) != -1) {
                fos.write(b, 0, n);
            }
            fos.flush();
            is.close();
            fos.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public static boolean writeFile(String path, String content, boolean append) {
        FileWriter writer = null;
        try {
            // The result is ignored, so a failure to create the directory surfaces when FileWriter
            // opens the path.
            ensureParentDirectory(path);
            writer = new FileWriter(path, append);
            writer.write(content);
            writer.close();
            return true;
        } catch (IOException e) {
            throw new RuntimeException("IOException occurred. ", e);
        } finally {
            if (writer != null) {
                try {
                    writer.close();
                } catch (IOException e1) {
                    throw new RuntimeException("IOException occurred. ", e1);
                }
            }
        }
    }

    /**
     * 返回文件的父目录路径
     *
     * @param filePath 文件路径
     * @return 文件的父目录路径
     */
    public static String getParentDirectory(String filePath) {
        String parentPath = filePath;
        if (!StringCheck.isEmpty(parentPath)) {
            // Splits only on the platform separator. A path without one gives an empty string, and
            // null or empty input is returned unchanged.
            int index = parentPath.lastIndexOf(File.separator);
            parentPath = index == -1 ? "" : parentPath.substring(0, index);
        }
        return parentPath;
    }


    public static void appendFile(String fileName, String content){
        try (FileWriter writer = new FileWriter(fileName, true)) {
            writer.write(content);
        } catch(IOException e) {
            e.printStackTrace();
        }
    }


    /**
     * 保证文件父目录存在
     *
     * @param filePath 文件路径
     * @return 父目录是否存在或创建成功
     */
    public static boolean ensureParentDirectory(String filePath) {
        String parentPath = getParentDirectory(filePath);
        if (StringCheck.isEmpty(parentPath)) {
            return false;
        }
        File parent = new File(parentPath);
        // True if the directory already exists or mkdirs creates it. If the parent path exists as
        // a plain file, mkdirs fails and the method returns false.
        return (parent.exists() && parent.isDirectory()) || parent.mkdirs();
    }

    /**
     * 删除文件
     * 如果是文件夹，那么递归删除文件夹和文件夹中的文件
     *
     * @param filePath 文件路径
     * @return 文件删除是否成功
     */
    public static boolean deleteRecursively(String filePath) {
        // 文件路径不合法
        if (StringCheck.isBlank(filePath)) {
            // Blank or missing paths count as already deleted.
            return true;
        }

        File file = new File(filePath);
        if (!file.exists()) {
            return true;
        }

        if (file.isFile()) {
            return file.delete();
        }

        if (file.isDirectory()) {
            File[] files = file.listFiles();
            // listFiles returns null on an I/O error, so the method reports failure.
            if (files == null) {
                return false;
            }
            // Child deletions are not checked. A child that remains makes the final delete of this
            // directory fail, and that failure is returned.
            for (File f : files) {
                if (f.isFile()) {
                    f.delete();
                    continue;
                }
                if (f.isDirectory()) {
                    deleteRecursively(f.getAbsolutePath());
                }
            }
            return file.delete();
        }
        // Reached only for a path that exists but is neither a file nor a directory.
        return false;
    }

    public static void clearFile(String filePath){
        try {
            // Opening without append truncates the file to zero length.
            FileWriter writer = new FileWriter(filePath);
            writer.write("");
            writer.close();
        } catch(IOException e) {
            e.printStackTrace();
        }
    }
}
