package com.zalrinex.colorblind;

import android.app.Activity;
import android.content.Context;
import android.media.AudioManager;
import android.media.SoundPool;
import android.util.Log;

/**
 * Plays one looping sample from a SoundPool tied to the given activity.
 */
public class SoundUtil {
	private Activity ctx;
    private SoundPool soundPool;
    private int soundID;
    /**
     * Only the load-complete callback sets this, so playSound does nothing before loading
     * finishes. If loading throws, it stays false.
     */
    private boolean loaded=false;
    /**
     * -1 means no stream has started; resumeSound then starts playback fresh.
     */
    private int streamID=-1;
    private boolean isPause=false;

    public SoundUtil(Activity ctx) {
        this.ctx = ctx;
    }

    void loadSound(int soundId){
        //Keep the hardware audio buttons tied simply to the music stream
        ctx.setVolumeControlStream(AudioManager.STREAM_MUSIC);
        try{
            // Use SoundPool instead of MediaPlayer.
            soundPool = new SoundPool(5, AudioManager.STREAM_MUSIC, 0);

            // The listener tells when the sound has actually been loaded.
            soundPool.setOnLoadCompleteListener(new SoundPool.OnLoadCompleteListener() {
                public void onLoadComplete(SoundPool soundPool, int sampleId, int status) {
                    loaded = true;
                }
            });
           // Load the sound into the sound pool.
            soundID = soundPool.load(ctx, soundId, 1);
        }catch (Exception e){
        }
     }

    void playSound(){
        if (loaded) {
            // Find out the current-stream volume prior to playing to keep the
            // playback at the current volume.
            AudioManager audioManager = (AudioManager) ctx.getSystemService(Context.AUDIO_SERVICE);
            float actualVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
            float maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
            // Volume is the music stream's level as a fraction, so 7 of 15 gives about 0.47.
            float volume = actualVolume / maxVolume;

            // Play the sound.
            if(soundPool != null){
                // A loop of -1 repeats until stopped. The returned id is needed to pause, resume
                // or stop.
                streamID =soundPool.play(soundID, volume, volume, 1, -1, 1f);
                Log.e("Test","Played sound");
            }


        }
    }

    void pauseSound(){
        if(loaded && streamID!=-1){
            soundPool.pause(streamID);
        }
    }

    void resumeSound(){
        if(loaded){
            if(streamID!=-1){
                soundPool.resume(streamID);
            }else{
                playSound();
            }
        }
    }

    void stopUnloadSound(){
        // A released pool cannot be reused. Clearing loaded turns later play, pause and resume
        // calls into no-ops.
        loaded=false;
        if(soundPool!=null){
            soundPool.stop(streamID);
            soundPool.unload(soundID);
            soundPool.release();
     }

    }


}
