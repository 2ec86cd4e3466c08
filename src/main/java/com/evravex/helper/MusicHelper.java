/*
 * Builds the bundled song list from index-aligned resource arrays plus asset text files, hands it
 * to the player singleton, and merges a server file list with those songs. It also maps a song URL
 * to a path under the app's files directory. A download goes through a temporary name:
 * getTmpFileCache creates the folder and returns the temp file, and once the caller has written
 * it, changeTmpFileCache renames it to the final name that fileExist and getMusicAbsoluteFilePath
 * use. initializePlayer loads the bundled songs into the player only when it holds none, then
 * starts the player with them.
 */
package com.evravex.helper;

import android.content.Context;
import android.content.res.Resources;

import com.evravex.R;
import com.evravex.model.coteriesapi.files.File;
import com.evravex.model.coteriesapi.files.Files;
import com.evravex.singleton.MusicPlayerSingleton;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class MusicHelper {

	/**
	 * The loop runs over the length of the file-name array, so every other array must have at
	 * least that many entries or an ArrayIndexOutOfBoundsException is thrown. Entry i of each
	 * array describes song i.
	 */
	public static ArrayList<File> fromBundleMusic(Context _ctx){
		Resources res = _ctx.getResources();
		String[] files = res.getStringArray(R.array.musics_base_file_name);
		String[] titles = res.getStringArray(R.array.musics_title);		
		String[] subtitles = res.getStringArray(R.array.musics_subtitle);
		
		String[] images = res.getStringArray(R.array.musics_image_name);
		String[] texts = res.getStringArray(R.array.musics_text_name);
		int[] durations = res.getIntArray(R.array.musics_duration);
		String[] ids = res.getStringArray(R.array.musics_id);
		
		ArrayList<File> filesobject = new ArrayList<File>();
		int i;
		int filesLength = files.length;
		for (i=0; i < filesLength;++i){
			File file = new File();
			file.setText(getBundledMusicText(_ctx, texts[i]));
			file.setTitle(titles[i]);
			file.setSubtitle(subtitles[i]);
			file.setDuration(durations[i]);
			// The "<BUNDLED>" type is what reorderFiles uses to find these songs and put them
			// first.
			file.setType("<BUNDLED>");
			file.setFile(files[i]);
			file.setImage(images[i]);
			file.setId(ids[i]);
			
			
			filesobject.add(file);
		}
		
		return filesobject;		
	}
	
	/**
	 * Opens the asset "musics/<name>" and rebuilds it line by line, trimming each line and ending
	 * it with "\n", so "  la la  " becomes "la la\n". On IOException the stack trace is printed
	 * and whatever was read so far is returned, which is empty if the open itself failed.
	 */
	public static String getBundledMusicText(Context _context, String _file){
		StringBuilder buf=new StringBuilder();
	    InputStream textFileStream = null;
		try {
			textFileStream = _context.getAssets().open("musics/" + _file);
		    BufferedReader in=
		        new BufferedReader(new InputStreamReader(textFileStream));
		    String line;
		    
		    while ((line=in.readLine()) != null) {
		      buf.append(line.trim() + "\n");
		    }

		    if (in != null)
	    	    in.close();
		    
		} catch (IOException e) {
			e.printStackTrace();
		}
	    
	    return buf.toString();

	}
	
	/**
	 * Only the directory is created here; the returned temporary file is not, so the caller
	 * creates it when writing.
	 */
	public static java.io.File getTmpFileCache(Context _context, String _url) throws IOException{
			String dest = getMusicAbsolutePath(_context, _url);
	    	String filename = getMusicFileNameTmp(_url);
	    	
	    	java.io.File filepath= new java.io.File(dest);
	    	
	    	if (!filepath.exists())
	    		filepath.mkdirs();
	    	
	    	return new java.io.File(dest, filename);
	}
	
	/**
	 * The boolean result of renameTo is ignored, so a failed rename leaves the temp file in place
	 * and fileExist keeps returning false.
	 */
	public static void changeTmpFileCache(Context _context, String _url){
    	String dest = getMusicAbsolutePath(_context, _url);
    	String filenametmp = getMusicFileNameTmp(_url);
    	String filename = getMusicFileName(_url);
    	
    	java.io.File filepath= new java.io.File(dest, filenametmp);
    	
    	filepath.renameTo(new java.io.File(dest, filename));
	}
	
    public static boolean fileExist(Context _context, String _url) {
    	String dest = getMusicAbsolutePath(_context, _url);
    	String filename = getMusicFileName(_url);
    	
    	java.io.File file = new java.io.File(dest,filename);

        return file.exists();
    }
    
    /**
     * The relative part ends with "/", so getMusicAbsoluteFilePath can append the file name
     * directly.
     */
    public static String getMusicAbsolutePath(Context _context, String _url){
    	return _context.getFilesDir().getPath() + java.io.File.separator + getMusicRelativePath(_url);
    }

    public static String getMusicAbsoluteFilePath(Context _context, String _url){
    	return getMusicAbsolutePath(_context, _url) + getMusicFileName(_url);
    }

    private static String getMusicRelativePath(String _url){
    	return "musics/";
    }

    /**
     * The file name is the URL's hashCode, so a hash of -12345 gives "-12345.file".
     */
    private static String getMusicFileName(String _url){
    	return _url.hashCode() + ".file";
    }
    
    /**
     * The temporary name appends "tmp" to the final name, for example "-12345.filetmp".
     */
    private static String getMusicFileNameTmp(String _url){
    	return getMusicFileName(_url) + "tmp"; 
    }
    

    /**
     * Groups files by type and keeps each group sorted newest first by creation time. A new file
     * goes before the first existing file whose timestamp is less than or equal to its own, so
     * among equal timestamps the later input comes first. The result puts the bundled group first,
     * then the remaining groups minus the types in mTypeToRemove.
     */
    public static Files reorderFiles(Files _files, String[] mTypeToRemove){
    	HashMap<String, ArrayList<File>> hashFiles = new HashMap<String, ArrayList<File>>();
    	Files files = new Files();
    	

		for (int i = 0, filesSize = _files.size(); i < filesSize; i++) {
			File file = _files.get(i);
    		
			if (!hashFiles.containsKey(file.getType()))
				hashFiles.put(file.getType(), new ArrayList<File>());

			boolean add = true;

			long timestamptoadd = DateHelper.getTimeStampFromTzFormat(file.getCreated());
			List<File> filesType = hashFiles.get(file.getType());

			int filesTypeSize = filesType.size();
			// Example: a group holding times 300 and 100 receives a file at 200. 200>=300 fails,
			// 200>=100 succeeds, so it is inserted at index 1, giving 300, 200, 100.
			for (int k = 0; k < filesTypeSize; ++k) {
				File existingFile = filesType.get(k);

				if (timestamptoadd >= DateHelper.getTimeStampFromTzFormat(existingFile.getCreated())) {
					filesType.add(k, file);
					add = false;
					break;
				}
			}

			if (add)
				filesType.add(file);
    	}
		
		// Falls back to an empty list when the input has no bundled files, so only songs present
		// in the request can appear.
		ArrayList<File> bundledsongsreq = hashFiles.containsKey("<BUNDLED>") ? hashFiles.get("<BUNDLED>") : new ArrayList<File>();
		
        MusicPlayerSingleton player = MusicPlayerSingleton.getInstance();
		ArrayList<File> bundledSongsInit = player.getBundledSongs();
		
		// Rebuilds the bundled group in the player's order and copies its local metadata over the
		// requested entries. Id, type and creation time stay from the request. Requested ids the
		// player doesn't hold are left out, and so are the player's songs that the request doesn't
		// list. If the same id appears twice, the later entry wins.
		if (bundledSongsInit != null) {
			HashMap<String, File> bundledhash = new HashMap<String, File>();

			for (int i = 0, filesSize = bundledsongsreq.size(); i < filesSize; i++) {
				File file = bundledsongsreq.get(i);
				bundledhash.put(file.getId(), file);
			}

			// The list is emptied and refilled in the loop below so that its order follows the
			// player's list.
			bundledsongsreq.clear();

			for (int i = 0, bundledSongsInitSize = bundledSongsInit.size(); i < bundledSongsInitSize; i++) {
				File fileinit = bundledSongsInit.get(i);
				File filereq = bundledhash.get(fileinit.getId());
				if (filereq == null)
					continue;

				filereq.setText(fileinit.getText());
				filereq.setDuration(fileinit.getDuration());
				filereq.setImage(fileinit.getImage());
				filereq.setTitle(fileinit.getTitle());
				filereq.setFile(fileinit.getFile());
				filereq.setSubtitle(fileinit.getSubtitle());
				bundledsongsreq.add(filereq);
			}

		}
    	
		files.addAll(bundledsongsreq);


		
		
		// Removed so the bundled group is not added a second time by the loop over the remaining
		// types.
		hashFiles.remove("<BUNDLED>");
    	
		if (mTypeToRemove != null) {
			for (String typeall : mTypeToRemove) {
				if (hashFiles.containsKey(typeall))
					hashFiles.remove(typeall);
			}
		}
		
		// HashMap iteration order is unspecified, so the order of the non-bundled groups relative
		// to each other is not fixed.
		for(String key : hashFiles.keySet()) {
	    	files.addAll(hashFiles.get(key));
		}
    	
    	return files;
    }
    
    /**
     * Reads all bundled songs from resources and assets and passes them to the player.
     */
    public static void initializeBundledSongs(Context _applicationContext){
    	ArrayList<File> files = fromBundleMusic(_applicationContext);
    	
    	MusicPlayerSingleton player = MusicPlayerSingleton.getInstance();
    	player.initializeBundledSongs(files);
    }
    
	public static void initializePlayer(Context _applicationContext){
		MusicPlayerSingleton player = MusicPlayerSingleton.getInstance();
		ArrayList<File> bundledSongs = player.getBundledSongs();
		
		if (bundledSongs == null || bundledSongs.isEmpty()) {
			MusicHelper.initializeBundledSongs(_applicationContext);
			bundledSongs = player.getBundledSongs();
		}

		player.initializeMusics(bundledSongs, _applicationContext);
	}
	
	/**
	 * Appends the extension to the base name, so "intro" gives "intro.m4a".
	 */
	public static String getBundledFileFromBaseName(String _basename){
		return String.format("%s.m4a", _basename);
	}
	
	public static String getBundledLyricsFileFromBaseName(String _basename){
		return String.format("%s.txt", _basename);
	}
}
