/*
 * Shows one trick from the Tricks table, chosen by the "id" extra as a rowid, with its title, HTML
 * description and a favorite toggle, and plays its performance or lesson video. Each video button
 * sets is_Exp to choose which file name and stored size apply, makes sure the video folder exists,
 * and then either plays a local file whose size matches or asks before downloading it.
 * BackgroundAsyncTask copies the file from VideoPath into cacheDir, shows percentages in
 * progressDialog, saves the received byte count to the matching size column, and starts playback.
 * The buttons, the task and onDestroy share the isDownloading flag; while it is set, the buttons
 * show a notice instead of starting a second download.
 */
package com.prirara.app;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;

public class MagicDescription extends Activity {

/**
 * Created by the Ok handler of the download prompt; the task updates and dismisses it, and
 * onDestroy dismisses it too.
 */
ProgressDialog progressDialog;
/**
 * Remote base for downloads; the stored performance_link or lesson_link value is appended as-is to
 * build the file URL. The system property magic.videoPath points it at another server.
 */
private String VideoPath = System.getProperty("magic.videoPath", "http://videos.example/magic/videos/");
/**
 * Playback URI base; createFolderIfNeeded points it at the folder that the download writes to.
 */
protected String SDVideoPath="file:///sdcard/MagicVideos/";
/**
 * Stays null until createFolderIfNeeded runs, which each video button does before it builds any
 * file path.
 */
private File cacheDir;
private String title="";
/**
 * These defaults are replaced in onCreate by the row's performance_link and lesson_link values.
 */
private String P_videoName = "33CardPrediction.performance.mp4";
private String E_videoName = "33CardPrediction.performance.mp4";
/**
 * Expected byte size of the performance video, read from the length column and then overwritten by
 * a finished download; length_explanation does the same for the lesson video.
 */
protected int length=0;
protected int length_explanation=0;
/**
 * is_Exp true selects the lesson video and its size column, false the performance video.
 */
protected boolean is_Exp=false,isDownloading=false;
protected DataBaseManager dbManager;
/**
 * Mirrors the row's favorite column: 0 shows the add icon, anything else the remove icon.
 */
int fav=0;
protected int rowid=1;
ImageView favorite;

@Override
public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.free_desc);
    
    Bundle extras = getIntent().getExtras(); 
    rowid=extras.getInt("id");
    dbManager=new DataBaseManager(this);
    
    // Columns are read by position: 0 title, 3 favorite, 4 and 5 the two video names, 6 and 7
    // their sizes.
    Cursor freeMagic=dbManager.selectQuery("Select title,image,long_desc,favorite,performance_link,lesson_link,length,length_explanation,install from Tricks where rowid="+rowid);
    
    title=freeMagic.getString(0);
    fav=freeMagic.getInt(3);
    P_videoName=freeMagic.getString(4);
    E_videoName=freeMagic.getString(5);
    length=freeMagic.getInt(6);
    length_explanation=freeMagic.getInt(7);
    
    favorite=(ImageView)findViewById(R.id.favorite);
	if(fav==0)
		favorite.setImageResource(R.drawable.add);
	else
		favorite.setImageResource(R.drawable.f_minus);
	
	favorite.setOnClickListener(new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			// The database is written before fav and the icon change, so the next tap reads the
			// state that was saved.
			if(fav==0){
		    	dbManager.insert_update("Update tricks set favorite ='1' where rowid="+rowid);
		    	fav=1;
		    	favorite.setImageResource(R.drawable.f_minus);
		    }
		    else
		    {
		    	dbManager.insert_update("Update tricks set favorite ='0' where rowid="+rowid);
		    	fav=0;
		    	favorite.setImageResource(R.drawable.add);
		    }
		}
	});
	
    TextView heading=(TextView)findViewById(R.id.heading);
    heading.setText(freeMagic.getString(0));
    
    WebView description = (WebView)findViewById(R.id.desc);
    // long_desc is wrapped in a body tag and rendered as HTML in the WebView.
    description.loadData("<html><body>"+freeMagic.getString(2)+"</body></html>", "text/html", "utf-8");
    description.setBackgroundColor(Color.WHITE);
    freeMagic.close();
    
    ImageView watch_perf=(ImageView)findViewById(R.id.watch_perf);
    watch_perf.setOnClickListener(new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			is_Exp=false;
			if(!isDownloading)
  		  	{
				// This must run before callForVideoDownload because it sets cacheDir and
				// SDVideoPath, which that method uses to find and play the file.
				createFolderIfNeeded(MagicDescription.this);
				callForVideoDownload(P_videoName);
  		  	}
  		  	else
  		  	{
  		  		AlertDialog.Builder builder = new AlertDialog.Builder(MagicDescription.this);
  			    builder.setMessage("One of "+title+" video is already downloading in background and will play automatically...")
  			           .setPositiveButton("Ok", new DialogInterface.OnClickListener() {
  			               public void onClick(DialogInterface dialog, int id) {
  			                    dialog.cancel();
  			               }
  			           });
  			    AlertDialog alert = builder.create();
  			    alert.show();
  		  	}
		}
	});
	
    ImageView watch_lesson=(ImageView)findViewById(R.id.watch_lesson);
    watch_lesson.setOnClickListener(new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			is_Exp=true;
			if(!isDownloading)
  		  	{
				createFolderIfNeeded(MagicDescription.this);
				callForVideoDownload(E_videoName);
  		  	}
  		  	else
  		  	{
  		  		AlertDialog.Builder builder = new AlertDialog.Builder(MagicDescription.this);
  			    builder.setMessage("One of "+title+" video is already downloading in background and will play automatically...")
  			           .setPositiveButton("Ok", new DialogInterface.OnClickListener() {
  			               public void onClick(DialogInterface dialog, int id) {
  			                    dialog.cancel();
  			               }
  			           });
  			    AlertDialog alert = builder.create();
  			    alert.show();
  		  	}
		}
	});
}

/**
 * Decides between playback and download by file size. For example, with an expected size of
 * 5,000,000, a 5,000,000-byte file plays at once, while a missing file or a partial 2,000,000-byte
 * file leads to the download prompt.
 */
private void callForVideoDownload(String filename)
{
	File f = new File(cacheDir, filename);
	// Takes the size from the column that matches the button that was pressed.
	int expectedSize=length;
	if(is_Exp)
		expectedSize=length_explanation;
	Log.e("FileSize","Already existed"+expectedSize+"-- length"+f.length());
	if(f.isFile())
	{
		// a complete local copy is played directly, otherwise it is downloaded again
		if(f.length()==expectedSize)
		{
			// SDVideoPath is the URI form of cacheDir, so this URI names the same file as f.
			Uri uri = Uri.parse(SDVideoPath+filename);
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setDataAndType(uri, "video/*");
            startActivity(intent);
            isDownloading=false;
		}
		else
		{
			AlertDialog.Builder builder = new AlertDialog.Builder(MagicDescription.this);
    	    builder.setMessage("Please be patient while the video downloads. It should not take more than 1 minutes and you will only have to do this one time.")
    	           .setCancelable(true)
    	           .setPositiveButton("Ok", new DialogInterface.OnClickListener() {
    	               public void onClick(DialogInterface dialog, int id) {
    	            	   // Ok starts the task and then shows a non-cancelable horizontal
    	            	   // progress dialog, which the task fills with percentages and dismisses
    	            	   // when it finishes.
    	            	   new BackgroundAsyncTask().execute(filename);
    	            	   progressDialog = new ProgressDialog(MagicDescription.this);
    	      		      	progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
    	      		      	progressDialog.setMessage("Loading...");
    	      		      	progressDialog.setCancelable(false);
    	      		      	progressDialog.show();           
    	               }
    	           })
    	           .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
    	               public void onClick(DialogInterface dialog, int id) {
    	                    dialog.cancel();
    	               }
    	           });
    	    AlertDialog alert = builder.create();
    	    alert.show();
		}
	}
	else
	{
		// A missing file gets the same prompt as an incomplete one.
		AlertDialog.Builder builder = new AlertDialog.Builder(MagicDescription.this);
	    builder.setMessage("Please be patient while the video downloads. It should not take more than 1 minutes and you will only have to do this one time.")
	           .setCancelable(true)
	           .setPositiveButton("Ok", new DialogInterface.OnClickListener() {
	               public void onClick(DialogInterface dialog, int id) {
	            	   new BackgroundAsyncTask().execute(filename);
	            	   progressDialog = new ProgressDialog(MagicDescription.this);
	      		      	progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
	      		      	progressDialog.setMessage("Loading...");
	      		      	progressDialog.setCancelable(false);
	      		      	progressDialog.show();           
	               }
	           })
	           .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
	               public void onClick(DialogInterface dialog, int id) {
	                    dialog.cancel();
	               }
	           });
	    AlertDialog alert = builder.create();
	    alert.show();
	}
}

//for videos
 private void createFolderIfNeeded(Context context) {
  // When external storage is mounted, the videos go to a MagicVideos folder there.
  if (Environment.getExternalStorageState().equals(
    Environment.MEDIA_MOUNTED)) {
			// Prefers external storage; otherwise it falls back to the private cache directory.
			cacheDir = new File(
			Environment.getExternalStorageDirectory(),
			"MagicVideos");
  } else
   cacheDir = context.getCacheDir();
  // The trailing slash lets a file name be appended directly to build a playable URI, as
  // callForVideoDownload and onPostExecute do.
  SDVideoPath = Uri.fromFile(cacheDir) + "/";
  if (!cacheDir.exists())
   cacheDir.mkdirs();
 }
 
 /**
  * Shows a short toast through the application context.
  */
 public void showToast(CharSequence message){
        int duration = Toast.LENGTH_SHORT;

        Toast toast = Toast.makeText(getApplicationContext(), message, duration);
        toast.show();
    }
 
 
    /**
     * Downloads one file into cacheDir. On success it stores the number of bytes received as the
     * expected size and plays the video if the flag is still set.
     */
    public class BackgroundAsyncTask extends AsyncTask<String, Integer, Boolean>
    {
     int myProgress;
     String filename="";
     /**
      * Holds the Content-Length header at first, which can be -1 when the size is unknown, and is
      * then replaced by the bytes actually received.
      */
     int lengthOfFile=0;

     @Override
     protected void onPostExecute(Boolean result) 
     {
      // The stored size is the number of bytes received.
      if(result)
      {
    	  Toast.makeText(MagicDescription.this, "Downloaded",Toast.LENGTH_LONG).show();
    	  // is_Exp is read when the download finishes, so the size goes to the column of whichever
    	  // button was pressed last.
    	  if(is_Exp){
    		  length_explanation=lengthOfFile;
    		  dbManager.insert_update("update Tricks set length_explanation='"+lengthOfFile+"' where rowid="+rowid);
    	  }
    	  else{
    		  length=lengthOfFile;
    		  dbManager.insert_update("update Tricks set length='"+lengthOfFile+"' where rowid="+rowid);
    	  }
    	  
    	  // Playback starts only while the flag is still set; onDestroy clears it, so a closed
    	  // screen does not launch the player.
    	  if(isDownloading)
    	  {
    		  Uri uri = Uri.parse(SDVideoPath+filename);
	          Intent intent = new Intent(Intent.ACTION_VIEW);
	          intent.setDataAndType(uri, "video/*");
	          startActivity(intent);
    	  }
	      isDownloading=false;
      }
      else
      {
       Log.e("Check", "Fail");
       Toast.makeText(MagicDescription.this, "Download failed",Toast.LENGTH_LONG).show();
      }
      
      // The dialog is dismissed on both success and failure.
      progressDialog.dismiss();
     }

     @Override
     protected void onPreExecute() {
      Toast.makeText(MagicDescription.this, "Downloading Start",Toast.LENGTH_LONG).show();
      myProgress = 0;
     }
     
  
     @Override
     protected Boolean doInBackground(String... params) {
      int count=0;
      InputStream input = null;
      OutputStream output = null;
      try {
       filename=params[0];
       Log.e("url",VideoPath+params[0]);
       URL url = new URL(VideoPath+params[0]);
       URLConnection connection = url.openConnection();
       connection.connect();
       // The header length is used only to compute percentages.
       lengthOfFile = connection.getContentLength();
       File f = new File(cacheDir, filename);
       if(f.isFile())
		{
    	   // A partial copy left from an earlier attempt is removed before the file is written
    	   // again.
    	   f.delete();
		}
       // openStream opens a second connection, separate from the one used above to read the
       // length.
       input = new BufferedInputStream(url.openStream());
       File f1 = new File(cacheDir, params[0]);
       output = new FileOutputStream(f1);
       
       isDownloading=true;
       byte data[] = new byte[1024];
       long total = 0;
       while ((count = input.read(data)) != -1) {
        total += count;
        // The check skips progress when the length is unknown or 0, which also avoids dividing by
        // zero. For example, 512,000 bytes of 2,048,000 gives 25.
        if(lengthOfFile>0)
         publishProgress((int) (total * 100 / lengthOfFile));
        output.write(data, 0, count);
       }

       output.flush();
       output.close();
       input.close();
       // Storing the real total means the saved size matches the file on disk, so the next tap can
       // play it without downloading.
       lengthOfFile=(int) total;
      } 
      catch (Exception e) {
    	  // On failure the streams are closed, the flag is cleared and false is returned, so
    	  // onPostExecute shows "Download failed".
    	  Log.e("Download", "Failed: "+filename, e);
    	  try {
    		  if(output!=null) output.close();
    		  if(input!=null) input.close();
    	  } catch (Exception ignored) {
    	  }
    	  isDownloading=false;
       return false;
      }
      return true;
     }
     
     /**
      * Runs on the UI thread with a percentage from 0 to 100.
      */
     protected void onProgressUpdate(Integer... progress) {
   
      progressDialog.setProgress(progress[0]);
      
     }
    }

    public void onDestroy()
    {
    	super.onDestroy();
    	// Clearing the flag stops a download that finishes later from starting playback.
    	isDownloading=false;
    	if(progressDialog!=null)
    		progressDialog.dismiss();
    }
}
