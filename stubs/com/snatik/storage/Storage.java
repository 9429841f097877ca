/*
 * Stand-in for the Storage library: a small working replacement of the members this app calls.
 * Every call works directly on the file system through java.io.File.
 */
package com.snatik.storage;

import android.content.Context;
import android.os.Environment;

import com.snatik.storage.helpers.SizeUnit;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.apache.commons.io.FileUtils;

public class Storage {

    private Context context;

    public Storage(Context context) {
        this.context = context;
    }

    public String getExternalStorageDirectory() {
        return Environment.getExternalStorageDirectory().getAbsolutePath();
    }

    /**
     * The entries directly inside dir; empty when dir cannot be listed.
     */
    public List<File> getFiles(String dir) {
        File[] files = new File(dir).listFiles();
        if (files == null) {
            return new ArrayList<>();
        }
        return new ArrayList<>(Arrays.asList(files));
    }

    /**
     * Free space of the file system holding dir, in the given unit.
     */
    public double getFreeSpace(String dir, SizeUnit sizeUnit) {
        return (double) new File(dir).getFreeSpace() / sizeUnit.inBytes();
    }

    public boolean rename(String fromPath, String toPath) {
        return new File(fromPath).renameTo(new File(toPath));
    }

    public boolean createDirectory(String path) {
        return new File(path).mkdirs();
    }

    public boolean isFileExist(String path) {
        return new File(path).exists();
    }

    public boolean deleteFile(String path) {
        return new File(path).delete();
    }

    public boolean move(String fromPath, String toPath) {
        return new File(fromPath).renameTo(new File(toPath));
    }

    /**
     * The file's bytes, or null when it cannot be read.
     */
    public byte[] readFile(String path) {
        try {
            return FileUtils.readFileToByteArray(new File(path));
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Writes the bytes to path, replacing any file there; false when nothing could be written.
     */
    public boolean createFile(String path, byte[] content) {
        if (content == null) {
            return false;
        }
        try {
            FileUtils.writeByteArrayToFile(new File(path), content);
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }
}
