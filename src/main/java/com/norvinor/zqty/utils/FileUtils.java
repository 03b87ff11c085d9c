/*
 * Reads an InputStream to its end into a byte array, 1024 bytes per read, then closes the stream;
 * an empty stream gives an empty array.
 */
package com.norvinor.zqty.utils;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;

public class FileUtils {

    public  static byte[] getBytes(InputStream is)throws Exception {
        byte[] buffer=new byte[1024];
        ByteArrayOutputStream bos =new ByteArrayOutputStream();
        int len=-1;
        while((len=is.read(buffer))!=-1){
            bos.write(buffer, 0, len);
        }
        bos.close();
        is.close();
        byte[] data=bos.toByteArray();
        return data;
    }
}
