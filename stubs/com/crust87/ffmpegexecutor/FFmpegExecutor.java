// Stand-in for com.crust87.ffmpegexecutor, which is not served here. The phone's ffmpeg binary
// (the app's asset) is not needed: Debian's ffmpeg on the PATH runs the collected arguments.
// Output lines arrive on the worker thread; the finish and error calls arrive on the main thread,
// where the callers touch their views.
package com.crust87.ffmpegexecutor;

import android.content.Context;
import android.os.Handler;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;

public class FFmpegExecutor {

    private final Handler mHandler;
    private final ArrayList<String> mCommand = new ArrayList<String>();
    private FFmepgExecutorListener mListener;

    public FFmpegExecutor(Context context, InputStream ffmpegFileStream) {
        mHandler = new Handler(context.getMainLooper());
        init();
    }

    public void init() {
        mCommand.clear();
        mCommand.add("ffmpeg");
    }

    public FFmpegExecutor putCommand(String command) {
        mCommand.add(command);
        return this;
    }

    public void setFFmepgExecutorListener(FFmepgExecutorListener listener) {
        mListener = listener;
    }

    public void executeCommandAsync() {
        final ProcessBuilder builder = new ProcessBuilder(new ArrayList<String>(mCommand)).redirectErrorStream(true);
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    Process process = builder.start();
                    process.getOutputStream().close();
                    BufferedReader reader = new BufferedReader(new InputStreamReader(process.getInputStream()));
                    String line;
                    while ((line = reader.readLine()) != null) {
                        mListener.onReadProcessLine(line);
                    }
                    process.waitFor();
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            mListener.onFinishProcess();
                        }
                    });
                } catch (final Exception e) {
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            mListener.onError(e);
                        }
                    });
                }
            }
        }).start();
    }

    public interface FFmepgExecutorListener {
        void onReadProcessLine(String line);

        void onFinishProcess();

        void onError(Exception e);
    }
}
