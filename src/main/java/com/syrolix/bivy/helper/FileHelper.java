/*
 * Copies a bundled asset into the app's internal files folder and extracts a zip archive into the
 * folder that holds it, both streaming in 1024-byte chunks. Errors are logged and reported by
 * returning false rather than by throwing. unzipFile hands directory entries to dirCreateIfNeeded
 * and writes file entries beside the archive, skipping any whose canonical path falls outside that
 * folder. A small helper also folds a byte array into an int.
 */
package com.syrolix.bivy.helper;

import android.content.Context;
import android.content.res.AssetManager;
import android.util.Log;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public class FileHelper
{
    public static boolean copyAssetFileToFilesDir(Context context, String fromAssetPath, String toPath)
    {
        AssetManager assetManager = context.getAssets();
        InputStream in = null;
        OutputStream out = null;
        // Only the immediate parent of the target is created, so any deeper folders in toPath must
        // already exist; if they don't, FileOutputStream throws below and the method returns
        // false.
        File newFile = new File(context.getFilesDir(), toPath);
        newFile.getParentFile().mkdir();
        try
        {
            in = assetManager.open(fromAssetPath);
            out = new FileOutputStream(newFile);

            byte[] buffer = new byte[1024];
            int read;
            while ((read = in.read(buffer)) != -1)
                out.write(buffer, 0, read);
            // Each stream is nulled right after closing so the catch block won't close it a second
            // time.
            in.close();
            in = null;
            out.flush();
            out.close();
            out = null;
        }
        catch (Exception e)
        {
            e.printStackTrace();
            try { if (in != null) in.close(); } catch (Exception ignored) {}
            try { if (out != null) out.close(); } catch (Exception ignored) {}
            // A partly written target file may remain after a failure.
            return false;
        }
        return true;
    }


    /**
     * child is a path under dir; mkdirs also creates any missing parents.
     */
    private static void dirCreateIfNeeded(Context context, String dir, String child)
    {
        File file = new File( dir, child );
        if( !file.isDirectory() )
        {
            file.mkdirs();
        }
    }


    /**
     * Each byte's unsigned value (0–255) is added after multiplying the total by 10, so {1, 2}
     * gives 12 and {0x80} gives 128; null or empty gives 0, and long input overflows int silently.
     */
    public static int unsignedIntFromByteArray(byte[]bytes)
    {
        if(bytes==null) return 0;
        int ret=0;
        for(int i=0;i<bytes.length;i++){ret*=10;ret+=bytes[i]&0xFF;}
        return ret;
    }

    public static boolean unzipFile(Context context, File file, boolean deleteAfter )
    {
        ZipInputStream zis = null;
        FileOutputStream fout = null;
        try  {

            FileInputStream fis = new FileInputStream(file);
            zis = new ZipInputStream(fis);
            ZipEntry ze;
            while ( (ze = zis.getNextEntry()) != null)
            {
                Log.v("UnzipFile", "Unzipping " +  ze.getName() );

                // Anything whose path contains __MACOSX is skipped, directory entries included.
                if( ze.getName().contains( "__MACOSX" ) ) continue;

                if( ze.isDirectory() )
                    FileHelper.dirCreateIfNeeded(context, file.getParent(), ze.getName() );
                else
                {
                    // Parent folders are not made for file entries, so a file whose folder was not
                    // created by an earlier directory entry makes FileOutputStream throw, ending
                    // the whole unzip with false.
                    File unzip = new File( file.getParent(), ze.getName() );

                    // Skip entries whose path would leave the target directory
                    String targetDir = new File( file.getParent(), "" ).getCanonicalPath() + File.separator;
                    if( !unzip.getCanonicalPath().startsWith( targetDir ) ) continue;

                    fout = new FileOutputStream( unzip );
                    // The buffered reader over zis is never closed, since closing it would also
                    // close zis and end the entry loop.
                    BufferedInputStream zin = new BufferedInputStream(zis);
                    BufferedOutputStream out = new BufferedOutputStream(fout);

                    byte[] buffer = new byte[1024];
                    int read = 0;
                    while ((read = zin.read(buffer, 0, buffer.length)) >= 0) out.write(buffer, 0, read);

                    // Closing out flushes into fout and closes it; closeEntry then moves zis on to
                    // the next entry.
                    out.close();
                    zis.closeEntry();
                    fout.close();

                }

            }
            zis.close();
        } catch(Exception e) {

            Log.e("Decompress", "unzip", e);
            try { if( fout != null ) fout.close(); } catch(Exception ignored) {}
            try { if( zis != null ) zis.close(); } catch(Exception ignored) {}
            return false;
        }

        // The archive is removed only after every entry was handled without an exception.
        if( deleteAfter ) file.delete();

        return true;
    }



}
