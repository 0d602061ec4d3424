/*
 * Helpers for attachment files, plus a ThumbnailManager bound to the app's thumbnail folder.
 * importMediaFile copies a photo or voice file into the app's folder unless it is already there,
 * and returns the new name. resolveMediaPath turns a stored name or path into a full path.
 * openMediaFile resolves that path, chooses a MIME type from the type code and the extension, and
 * starts a viewer. For types 6 and 7 it instead opens a task or expense list, using the stored
 * value as an id.
 */
package com.garlevia.data;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;
import android.widget.Toast;

import com.britenex.garlevia.mod.expn.ListExpnItem;
import com.zensaro.garlevia.mod.task.ListTaskItem;
import com.britenex.share.mod.thumbnail.ThumbnailManager;
import com.britenex.share.utils.FileUtils;

import java.io.File;

public class MediaFiles extends ThumbnailManager {
	
	public MediaFiles(Context context){
		super(context, MyApp.thumbDir);
	}

	public static String importMediaFile(String srcFile, int type, long timeValue){
		String sNewName = null;
		String sDirPath;
		String srtNoteDir;
		
		// Types 0 and 1 use the photo folder and types 3 and 4 the voice folder; any other type
		// returns null without copying.
		if(type == 1 || type == 0){
			srtNoteDir = "/ZensaRoPro/photo/";
			sDirPath = MyApp.photoDir;
		} else if(type == 4 || type == 3){
			srtNoteDir = "/ZensaRoPro/voice/";
			sDirPath = MyApp.voiceDir;
		} else {
			return sNewName;
		}
		
		if(srcFile != null && srcFile.length() != 0){
			File f = new File(srcFile);
			if((f != null) && (f.getParent() != null)){
				// The appended "/" lets a file sitting directly in the folder match the marker.
				// Such files are not copied, and null is returned for them.
				if(!(f.getParent() + "/").contains(srtNoteDir)){
					String sOldName = f.getName();
					// The target name comes from the folder, the old name and timeValue; if the
					// copy fails, null is returned.
					String sTargetName = FileUtils.makeFileName(sDirPath, sOldName, timeValue);
					File t = new File(sDirPath, sTargetName);
					if(FileUtils.copyFile(f, t)){
						if(MyApp.debugLog){
							Log.e("Multimedia", "fixing: to. " + t.getAbsolutePath());
						}
						sNewName = t.getName();
					}
				}
			}
		}
		return sNewName;
	}
	
	public static String resolveMediaPath(int type, String name){
		String s = name;
		// a name with '/' is a full path; its file name is looked up in the app folder
		if(
			type == 1 ||
			type == 0 ||
			type == 4 ||
			type == 3 ){
			// For a full path only the last segment is kept and looked up in the app folder. If no
			// such file exists, the original path is returned unchanged; for example "/x/a.jpg" of
			// type 1 becomes photoDir/a.jpg only if that file exists. Types other than 0, 1, 3 and
			// 4 return name as is.
			if(name.contains("/")){
				String path = "";
				if(
					type == 1 ||
					type == 0 ){
					path = MyApp.photoDir;
				} else if(
					type == 4 ||
					type == 3 ){
					path = MyApp.voiceDir;
				}
				name = name.substring(name.lastIndexOf("/")+1);
				File f = new File(path, name);
				if(f.isFile()){
					s = f.getAbsolutePath();
				}
			} else {
				// just name
				if(
					type == 1 ||
					type == 0 ){
					s = MyApp.photoDir + File.separator + name;
				} else if(
					type == 4 ||
					type == 3 ){
					s = MyApp.voiceDir + File.separator + name;
				}
			}
			
		}
		return s;
	}	

	public static void openAttachment(Context context, ItemData dItem) {
		String s = dItem.fullPath;
		int type = dItem.type;
		openMediaFile(context, s, type);
	}
	
	/**
	 * context is cast to Activity in every branch that starts an activity, so callers must pass an
	 * Activity.
	 */
	public static void openMediaFile(Context context, String name, int type) {
		Intent inta = new Intent();

		// resolve the stored name to a full path
		String path = resolveMediaPath(type, name);
		File f = new File(path);
		Uri uri = Uri.fromFile(f);

		String fpath = f.getAbsolutePath();
		// ext is whatever follows the last dot; with no dot, lastIndexOf gives -1 and ext is the
		// whole path. Comparisons are case-sensitive, so "JPG" falls to the generic type.
		int i = fpath.lastIndexOf(".");
		String ext = fpath.substring(i + 1);
		
		switch(type){
		case 0:
		case 1: {
			// show image
			String mimeType = "image/*";
			if(ext.equals("jpg") || ext.equals("jpeg") ){
				mimeType = "image/jpeg";
			} else if(ext.equals("png")){
				mimeType = "image/png";
			}
			inta.setAction(Intent.ACTION_VIEW);
			inta.setDataAndType(uri, mimeType);
			((Activity) context).startActivity(inta);
			}
			break;
		case 3:
		case 4: {
			// play audio
			inta.setAction(Intent.ACTION_VIEW);
			inta.setDataAndType(uri, "audio/*");
			((Activity) context).startActivity(inta);
			}
			break;
		case 2: {
			// play video
			inta.setAction(Intent.ACTION_VIEW);
			inta.setDataAndType(uri, "video/*");
			((Activity) context).startActivity(inta);
			}
			break;
		case 6: {
			// show task item
			long fid = Long.parseLong(path);
			Intent intt = new Intent();
			intt.setClass(context, ListTaskItem.class);
			intt.putExtra("mSelectedHeaderId", fid);
			((Activity) context).startActivity(intt);
			}
			break;
		case 7: {
			// show expense item
			long fid = Long.parseLong(path);
			Intent intt = new Intent();
			intt.setClass(context, ListExpnItem.class);
			intt.putExtra("mSelectedHeaderId", fid);
			((Activity) context).startActivity(intt);
			}
			break;
		case 5: {
			String mimeType = "*/*";
			String action = Intent.ACTION_VIEW;
			if(
				ext.equals("mp3") ||
    			ext.equals("ogg") ||
    			ext.equals("amr") ||
    			ext.equals("wav") ){
				mimeType = "audio/*";
			} else if(
				ext.equals("jpg") ||
				ext.equals("gif") ||
				ext.equals("png") ||
				ext.equals("bmp") ){
				mimeType = "image/*";
			} else if(
				ext.equals("mp4") ){
				mimeType = "video/*";
			} else if(
				ext.equals("txt") ||
				ext.equals("xml") ||
				ext.equals("htm") ||
				ext.equals("html") ){
				mimeType = "text/*";
			} else if(
				ext.equals("3gpp") ||
				ext.equals("3gp") ){
				// distinguish between video and sound
				mimeType = "audio/*";
				// A 3gp/3gpp file whose path contains "DCIM" after the first character is treated
				// as video; otherwise it is audio.
				if(fpath.indexOf("DCIM") > 0){			
					mimeType = "video/*";
				}
			} else if(
				ext.equals("pdf") ){
				mimeType = "application/pdf";
			} else if(
				ext.equals("doc") ){
				mimeType = "application/msword";
			} else {
				mimeType = "*/*";
			}

			inta.setAction(action);
			inta.setDataAndType(uri, mimeType);
			try{
				((Activity) context).startActivity(inta);
			} catch (ActivityNotFoundException e){
				inta.setAction(Intent.ACTION_VIEW);
				inta.setDataAndType(uri, "*/*");
				((Activity) context).startActivity(Intent.createChooser(inta, null));
			} catch (Exception e){
				Toast.makeText(context,
					"Couldn't find the right viewer" + "\n" + e.getMessage(),
					Toast.LENGTH_LONG).show();
			}
			}
			break;
		default:
			break;
		}
	}
}
