/*
 * Keeps a small text options file named UOLNoticias.opt in the app's external files directory, or
 * in internal storage when external storage is not mounted. checkFileExistence creates it with the
 * content true when absent; writeOptionsFile overwrites it, and readOptionsFile returns its
 * content.
 */
package br.uol.noticias.utils;

import android.content.Context;
import android.os.Environment;
import android.util.Log;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;

public class ExternalOptions {

	private Context context;
	private String optionsFilename = "UOLNoticias.opt";
	private File filePointer;
	
	public ExternalOptions(Context context) {
		
		this.context = context;
		
		String appPathFiles = "";
		
		if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
		    appPathFiles = this.context.getExternalFilesDir(null).getAbsolutePath().toString();
		} else {
		    appPathFiles = this.context.getFilesDir().toString();
		}
		
		filePointer = new File(appPathFiles, optionsFilename);
	}

	public boolean checkFileExistence() {
		if (!filePointer.exists())
		{
			Log.i("Options","Arquivo de config de push não existe e está sendo criado com valor true");
			// Returns true only when the file was missing and the write succeeded; an existing
			// file gives false.
			return ((this.writeOptionsFile("true") ) ? true : false );
		}		
		
		return false;
	}
	
	public boolean writeOptionsFile(String fileContent) {		

		boolean retorno;
		retorno = true;
		FileOutputStream outputStream = null;
		
		try 
		{
			outputStream = new FileOutputStream(filePointer); 
			outputStream.write(fileContent.getBytes());
			outputStream.flush();
			outputStream.close();
		}
		catch (Exception $e) 
		{
			Log.i("Options", $e.getMessage());
			// Any failure to open or write gives false instead of throwing.
			retorno = false;
		}
		finally
		{
			try
			{
				if (outputStream != null)
				{
					outputStream.close();
				}
			}
			catch (IOException $e)
			{
				Log.i("Options", $e.getMessage());
			}
		}
		
		return retorno;
	}

	public String readOptionsFile() {
		
		String linha = "";
		BufferedReader br = null;
		
		try 
		{
			br = new BufferedReader(new FileReader(filePointer));
			StringBuilder sb = new StringBuilder();

			while ((linha = br.readLine()) != null)
			{
				// Lines are appended without separators, so a file holding a and b on two lines
				// reads back as ab.
				sb.append(linha);
			}
		
			linha = sb.toString();
		}
		catch (IOException $e) 
		{			
			// If the file cannot be opened, the empty string that linha started with is returned.
			Log.i("Options", $e.getMessage());
		} 
		finally 
		{
			try 
			{ 
				if (br != null) 
				{ 
					br.close(); 
				}
			} 
			catch (IOException $e) 
			{
				Log.i("Options", $e.getMessage());
			}
		}
		return linha;
	}	
}
