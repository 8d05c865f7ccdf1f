/*
 * Wraps plain file I/O for one storage root: if external storage was mounted when the instance was
 * built, ReadInfo and WriteInfo resolve their relative paths under the external storage directory,
 * otherwise under the data directory. newFolder records a folder location in the static
 * folderPath, newFile overwrites a file with one line, and the delete methods clear a directory
 * tree depth-first, with DeleteAllFile and DeleteFolder calling each other. Most methods print and
 * swallow their errors, and read and write failures also show a toast through
 * MainActivity.context.
 */
package com.fm.cs3.lg3.baidu;

import android.os.Environment;
import android.widget.Toast;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;

public class ArchiveSave
{
    /**
     * Static, so a value set by newFolder on one instance is seen by all; the delete methods' own
     * folderPath parameter hides it.
     */
    private static String folderPath = "/data/com.fm.cs3.lg3.official";
    /**
     * Sampled once when the instance is created, so a later mount or unmount is not seen until a
     * new ArchiveSave is built.
     */
    private String state = Environment.getExternalStorageState();
    /**
     * True only for MEDIA_MOUNTED; any other state, such as read-only or absent storage, sends
     * reads and writes to the data directory.
     */
    private boolean isExitSD = state.equals(Environment.MEDIA_MOUNTED);

    /**
     * \u4E3B\u8981\u529F\u80FD\uFF1A\u68C0\u67E5\u76EE\u5F55\u662F\u5426\u5B58\u5728\uFF0C\u4E0D\u5B58\u5728\u65F6\u5219\u65B0\u5EFA\u76EE\u5F55
     */
    public void newFolder()
    {
        // Without mounted storage, falls back to a fixed path and creates it; mkdir makes only the
        // last level, so the parent must already exist, and its result is not checked.
        if (!isExitSD)
        {
            try
            {
                String filePath = "/data/com.fm.cs3.lg3.official";
                File myFilePath = new File(filePath);
                if (!myFilePath.exists())
                {
                    myFilePath.mkdir();
                }
                // Set even if mkdir failed, so folderPath names the intended location rather than
                // a proven one.
                folderPath = filePath;
                System.out.println("====\u65B0\u5EFA\u76EE\u5F55" + folderPath);
            }
            catch (Exception e)
            {
                System.out.println("\u65B0\u5EFA\u76EE\u5F55\u64CD\u4F5C\u51FA\u9519");
                e.printStackTrace();
            }
        }
        else
        {
            // With storage mounted, no directory is created; folderPath just becomes the external
            // storage root as a string.
            File dir = Environment.getExternalStorageDirectory();
            folderPath = "" + dir;
            System.out.println("====\u65B0\u5EFA\u76EE\u5F55" + folderPath);
        }
    }

    /**
     * \u4E3B\u8981\u529F\u80FD\uFF1A\u751F\u6210\u6587\u672C\u6587\u4EF6
     *
     * @param filePathAndName String \u6587\u672C\u6587\u4EF6\u4FDD\u5B58\u8DEF\u5F84\u53CA\u540D\u79F0
     * @param fileContent     String \u6587\u672C\u6587\u4EF6\u5185\u5BB9
     */
    public void newFile(String filePathAndName, String fileContent)
    {

        try
        {
            File myFilePath = new File(filePathAndName);
            if (!myFilePath.exists())
            {
                // createNewFile needs the parent directory to exist; if it does not, the
                // IOException lands in the catch below and nothing is written.
                myFilePath.createNewFile();
            }
            // Without the append flag FileWriter truncates, so an existing file ends up holding
            // only fileContent plus one line separator.
            FileWriter resultFile = new FileWriter(myFilePath);
            PrintWriter myFile = new PrintWriter(resultFile);
            myFile.println(fileContent);
            resultFile.close();
            System.out.println("\u65B0\u5EFA\u6587\u4EF6\u64CD\u4F5C \u6210\u529F\u6267\u884C");
        }
        catch (Exception e)
        {
            System.out.println("\u65B0\u5EFA\u76EE\u5F55\u64CD\u4F5C\u51FA\u9519");
            e.printStackTrace();
        }
    }

    public String ReadInfo(String path)
    {
        String temp = "";
        File newFile;
        // Chooses the root the same way WriteInfo does, so a file written in one storage mode is
        // found only in that same mode.
        if (isExitSD)
        {
            File dir = Environment.getExternalStorageDirectory();
            newFile = new File(dir, path);
        }
        else
        {
            File dir = Environment.getDataDirectory();
            newFile = new File(dir, path);
        }
        try
        {
            FileReader fr = new FileReader(newFile);
            BufferedReader br = new BufferedReader(fr);

            while (true)
            {
                String content = br.readLine();
                if (content == null)
                {
                    break;
                }
                // Every line, including the last, gets a CRLF: a file holding a, newline, b reads
                // back as a\r\nb\r\n, and an empty file gives an empty string.
                temp += content + "\r\n";
            }
            br.close();

        }
        catch (FileNotFoundException e)
        {
            e.printStackTrace();
            // The empty string is still returned here, so callers cannot tell a missing file from
            // an empty one.
            Toast.makeText(MainActivity.context, "\u6587\u4EF6\u6CA1\u6709\u627E\u5230", Toast.LENGTH_LONG).show();
        }
        catch (IOException e)
        {
            // Other read errors return whatever lines were collected before the failure.
            e.printStackTrace();
        }
        return temp;
    }

    public void WriteInfo(String info, String path)
    {
        try
        {
            if (isExitSD)
            {
                File dir = Environment.getExternalStorageDirectory();
                File newFile = new File(dir, path);
                // Both branches append rather than overwrite; this one writes the string's bytes
                // in the platform default charset and shows no toast.
                FileOutputStream fos = new FileOutputStream(newFile, true);
                fos.write(info.getBytes());
                fos.close();
            }
            else
            {
                File dir = Environment.getDataDirectory();

                File newFile = new File(dir, path);
                // This branch goes through a buffered writer, flushes and closes it, and confirms
                // with a toast only once the write got through.
                FileWriter fw = new FileWriter(newFile, true);
                BufferedWriter bw = new BufferedWriter(fw);
                bw.write(info);
                bw.flush();
                bw.close();
                Toast.makeText(MainActivity.context, "\u6210\u529F\u5199\u5165", Toast.LENGTH_LONG).show();
            }
        }
        catch (FileNotFoundException e)
        {
            e.printStackTrace();
            Toast.makeText(MainActivity.context, "\u6587\u4EF6\u6CA1\u6709\u627E\u5230", Toast.LENGTH_LONG).show();
        }
        catch (IOException e)
        {
            e.printStackTrace();
        }
    }

    /**
     * \u7EC8\u6781\u6578\u636E\u5220\u9664
     *
     * @param folderPath String \u6587\u4EF6\u5939\u8DEF\u5F84
     */
    public void DeleteInfo(String folderPath)
    {
        try
        {
            // File.delete removes only empty directories, so the contents are cleared first; if
            // folderPath is a plain file, DeleteAllFile does nothing and delete removes the file
            // itself.
            DeleteAllFile(folderPath);
            File myFilePath = new File(folderPath);
            if (myFilePath.delete())
            {
                System.out.println("\u5220\u9664\u6587\u4EF6\u5939" + folderPath + "\u64CD\u4F5C \u6210\u529F\u6267\u884C");
            }
            else
            {
                System.out.println("\u5220\u9664\u6587\u4EF6\u5939" + folderPath + "\u64CD\u4F5C \u6267\u884C\u5931\u8D25");
            }
        }
        catch (Exception e)
        {
            System.out.println("\u5220\u9664\u6587\u4EF6\u5939\u64CD\u4F5C\u51FA\u9519");
            e.printStackTrace();
        }
    }

    /**
     * \u4E3B\u8981\u529F\u80FD\uFF1A\u5220\u9664\u6587\u4EF6\u5939\u53CA\u5176\u5185\u5BB9
     *
     * @param folderPath String \u6587\u4EF6\u5939\u8DEF\u5F84
     */
    public void DeleteFolder(String folderPath)
    {
        try
        {
            // Same steps as DeleteInfo; DeleteAllFile calls this for each subdirectory, which
            // makes the removal recursive.
            DeleteAllFile(folderPath);
            File myFilePath = new File(folderPath);
            if (myFilePath.delete())
            {
                System.out.println("\u5220\u9664\u6587\u4EF6\u5939" + folderPath + "\u64CD\u4F5C \u6210\u529F\u6267\u884C");
            }
            else
            {
                System.out.println("\u5220\u9664\u6587\u4EF6\u5939" + folderPath + "\u64CD\u4F5C \u6267\u884C\u5931\u8D25");
            }
        }
        catch (Exception e)
        {
            System.out.println("\u5220\u9664\u6587\u4EF6\u5939\u64CD\u4F5C\u51FA\u9519");
            e.printStackTrace();
        }
    }

    /**
     * \u4E3B\u8981\u529F\u80FD\uFF1A\u5220\u9664\u6587\u4EF6\u5939\u4E0B\u6240\u6709\u6587\u4EF6
     *
     * @param path String \u6587\u4EF6\u5939\u8DEF\u5F84
     */
    public void DeleteAllFile(String path)
    {
        File file = new File(path);
        // Missing paths and plain files are left alone here, since the callers delete the node
        // itself afterwards.
        if (!file.exists() || !file.isDirectory()) { return; }
        String[] tempList = file.list();
        for (int i = 0; i < tempList.length; i++)
        {
            File temp;
            // Avoids a doubled separator: /a/ plus x and /a plus separator plus x both give /a/x.
            if (path.endsWith(File.separator))
            {
                temp = new File(path + tempList[i]);
            }
            else
            {
                temp = new File(path + File.separator + tempList[i]);
            }

            if (temp.isFile())
            {
                // The result is ignored, so a file that cannot be deleted stays and later makes
                // the parent's delete fail.
                temp.delete();
            }
            if (temp.isDirectory())
            {
                // Depth-first: DeleteFolder empties this child through DeleteAllFile again and
                // then removes it.
                DeleteFolder(path + File.separatorChar + tempList[i]);
            }
        }
        // Printed after every pass, whether or not each delete succeeded.
        System.out.println("\u5220\u9664\u6587\u4EF6\u64CD\u4F5C \u6210\u529F\u6267\u884C");

    }

}
