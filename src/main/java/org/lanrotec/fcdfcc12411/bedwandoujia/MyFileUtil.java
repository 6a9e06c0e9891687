/*
 * Copies a bundled asset to "download/<fileName>" under the external-storage path, deleting any
 * existing file there first. It returns the written path, or null if any step throws.
 */
package org.lanrotec.fcdfcc12411.bedwandoujia;

import android.content.Context;

import b.comm.AndroidFileUtil;
import b.comm.FileCloseUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

public class MyFileUtil {

	public static String readFile(Context ctx, String fileName) {
		File file = null;
		
		InputStream is = null;
		FileOutputStream fos = null;

		try {
			String sFileName = AndroidFileUtil.getSdcardPathFileName("download/" + fileName);			
			file = new File(sFileName);				
			if(file.exists()) {			
				file.delete();
			}
			
			file.createNewFile();
			
	        is = ctx.getAssets().open(fileName);
 	        fos = new FileOutputStream(file);
	        byte[] buffer = new byte[1024 * 10];
	        int len = 0;
	        while((len = is.read(buffer)) != -1) {  
	            fos.write(buffer, 0, len);  
	        }
	        
	        return sFileName;
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		} finally {
			// Both streams are closed in finally, including when the copy stops partway through.
			FileCloseUtil.closeInputStream(is);
			FileCloseUtil.closeFileOutputStream(fos);
		}
	}
}
