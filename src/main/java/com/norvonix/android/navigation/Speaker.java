package com.norvonix.android.navigation;

import android.content.Context;
import android.speech.tts.TextToSpeech;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

/**
 * Wraps TextToSpeech; speech is silently dropped until onSetupComplete has been called and onInit
 * has reported back.
 */
public class Speaker implements TextToSpeech.OnInitListener{
	
	private static final String TAG = "NorvoNix Speaker";
	
	private Context parent;
	private TextToSpeech textToSpeech;
	
	private boolean isTtsReady;
	
	public Speaker(Context parent){
		this.parent = parent;
	}
	
	public void close(){
		Log.d(TAG, "TTS init is close ");
		// Close our connection to the Text To Speech Engine.
		this.parent = null;
		this.isTtsReady = false;
		if(textToSpeech!=null){
			textToSpeech.stop();
			textToSpeech.shutdown();
		}
	}
	
	
	@Override
    public void onInit(int status) {
      Log.d(TAG, "TTS init is complete with status " + status);
      // Set ready regardless of status, so a failed init is still treated as ready.
      this.isTtsReady = true;
    }
	
	/**
	 * Speaks the text, dropping anything still queued.
	 * 
	 * @param text text to speak; empty text is ignored
	 */
	public void speakNow(String text) {
		Log.d(TAG, "TTS speakLater text = " + text + " isSetupComplete() = " + isSetupComplete());
		if (!TextUtils.isEmpty(text)) {
			if(isSetupComplete()){
				// Shows the text as a toast as well as speaking it.
				Toast.makeText(parent, text, Toast.LENGTH_SHORT).show();
				// QUEUE_FLUSH drops pending utterances; speakLater uses QUEUE_ADD to append
				// instead.
				textToSpeech.speak(text, TextToSpeech.QUEUE_FLUSH, null);
			}
		} 
	}
	
	/**
	 * Adds a request to speak to the processing queue
	 * @param text text to speak; empty text is ignored
	 */
	public void speakLater(String text) {
		Log.d(TAG, "TTS speakLater text = " + text + " isSetupComplete() = " + isSetupComplete());
		if (!TextUtils.isEmpty(text)) {
			if(isSetupComplete()){
				Toast.makeText(parent, text, Toast.LENGTH_SHORT).show();
				textToSpeech.speak(text, TextToSpeech.QUEUE_ADD, null);
			}
		} 
	}
	
	private boolean isSetupComplete() {
      return (textToSpeech != null) && isTtsReady;
    }
	
	
	/**
	 * Creates the text-to-speech engine; onInit is called once it is ready.
	 */
	public void onSetupComplete(){
		Log.d(TAG, "TTS onSetupComplete parent = " + parent);
        if(parent!=null){

        	// Initialize text-to-speech. This is an asynchronous operation.
        	// The OnInitListener (second argument) is called after initialization completes.
        	textToSpeech = new TextToSpeech(parent, this);
        }
	}
}
