/*
 * Static helpers that write an object to a file with Java serialization and read a two-dimensional
 * Object array back; both print their I/O errors instead of throwing them.
 */
package com.zalsatia.apps.zalsatia;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.logging.Level;
import java.util.logging.Logger;

public class SerializationMain implements Serializable {

	public SerializationMain() {
		
	}
	
	
	public static void saveSerialized(Object obj, String filename) throws java.io.IOException{
		ObjectOutputStream oos = null;
		FileOutputStream fout = null;
		try{
			// The .dat suffix is added here but not in loadSerialized, so read the file back with
			// filename + ".dat".
			fout= new FileOutputStream(filename + ".dat");
			oos= new ObjectOutputStream(fout);
			oos.writeObject(obj);
		} catch (FileNotFoundException ex) {
			ex.printStackTrace();
		} catch(IOException ex){
			ex.printStackTrace();
		}finally{
			if(oos   != null){   
				try{
					oos.flush();
					oos.close();
				} catch(IOException ex){
					ex.printStackTrace();
				}   
			}
		}
		 
	}
     
	public static Object loadSerialized(String filename, Object[][] groups) throws java.io.IOException{			
		try {
						
			FileInputStream fileIn = new FileInputStream(filename);
			ObjectInputStream  in = new ObjectInputStream(fileIn);
			try {
				// The stored object must be an Object[][]; after any caught error the groups
				// passed in is returned unchanged.
				groups = (Object[][])in.readObject();
			} catch (ClassNotFoundException ex) {
				Logger.getLogger(SerializationMain.class.getName()).log(Level.SEVERE, null, ex);
			}
			in.close();
		} catch (FileNotFoundException ex) {
			ex.printStackTrace();
		} catch (IOException ex ) {
			ex.printStackTrace();
			
		}			
			System.out.println(groups.length);
		    return groups; 
	}
	
	}
