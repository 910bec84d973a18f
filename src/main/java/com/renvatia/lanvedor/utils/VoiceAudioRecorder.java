package com.renvatia.lanvedor.utils;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.RandomAccessFile;

/**
 * 录音器：用AudioRecord录制WAV文件（16kHz、单声道、16位PCM）。
 * 开始时写入44字节的RIFF文件头，停止时修正文件头中的长度
 */
public class VoiceAudioRecorder {

	private static final int SAMPLE_RATE = 16000;
	private static final int CHANNEL = AudioFormat.CHANNEL_IN_MONO;
	private static final int ENCODING = AudioFormat.ENCODING_PCM_16BIT;
	private static final int HEADER_LENGTH = 44;

	private static VoiceAudioRecorder instance;

	private AudioRecord audioRecord;
	private int bufferSize;
	private Thread recordThread;
	private volatile boolean isRecording = false;
	private String recordPath;
	private VoiceInitializeListener listener;

	/**
	 * 录音器初始化结果的回调，在调用start的线程中回调
	 */
	public interface VoiceInitializeListener {
		void onInitFail();

		void onInitSuccess();
	}

	private VoiceAudioRecorder() {
	}

	public static synchronized VoiceAudioRecorder getInstanse() {
		if (instance == null) {
			instance = new VoiceAudioRecorder();
		}
		return instance;
	}

	public void setVoiceInitializeListener(VoiceInitializeListener listener) {
		this.listener = listener;
	}

	/**
	 * 准备录音：创建保存目录
	 */
	public void prepare(String path) {
		recordPath = path;
		File parent = new File(path).getParentFile();
		if (parent != null && !parent.exists()) {
			parent.mkdirs();
		}
	}

	/**
	 * 开始录音到path
	 */
	public void start(String path) {
		if (isRecording) {
			stop();
		}
		prepare(path);
		FileOutputStream out = null;
		try {
			bufferSize = AudioRecord.getMinBufferSize(SAMPLE_RATE, CHANNEL, ENCODING);
			if (bufferSize <= 0) {
				bufferSize = SAMPLE_RATE * 2;
			}
			audioRecord = new AudioRecord(MediaRecorder.AudioSource.MIC, SAMPLE_RATE, CHANNEL,
					ENCODING, bufferSize);
			if (audioRecord.getState() != AudioRecord.STATE_INITIALIZED) {
				throw new IllegalStateException("AudioRecord not initialized");
			}
			out = new FileOutputStream(recordPath);
			out.write(wavHeader(0));
			audioRecord.startRecording();
			if (audioRecord.getRecordingState() != AudioRecord.RECORDSTATE_RECORDING) {
				throw new IllegalStateException("AudioRecord not recording");
			}
		} catch (Exception e) {
			e.printStackTrace();
			closeQuietly(out);
			release();
			if (listener != null) {
				listener.onInitFail();
			}
			return;
		}
		isRecording = true;
		final FileOutputStream fos = out;
		final AudioRecord record = audioRecord;
		recordThread = new Thread(new Runnable() {
			@Override
			public void run() {
				byte[] buffer = new byte[bufferSize];
				try {
					while (isRecording) {
						int len = record.read(buffer, 0, buffer.length);
						if (len > 0) {
							fos.write(buffer, 0, len);
						} else if (len < 0) {
							break; // 录音出错
						}
					}
				} catch (IOException e) {
					e.printStackTrace();
				} finally {
					closeQuietly(fos);
				}
			}
		});
		recordThread.start();
		if (listener != null) {
			listener.onInitSuccess();
		}
	}

	/**
	 * 停止录音，修正WAV文件头
	 */
	public void stop() {
		if (!isRecording) {
			return;
		}
		isRecording = false;
		try {
			audioRecord.stop();
		} catch (Exception e) {
			e.printStackTrace();
		}
		try {
			recordThread.join();
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
		release();
		try {
			RandomAccessFile raf = new RandomAccessFile(recordPath, "rw");
			int dataLength = (int) (raf.length() - HEADER_LENGTH);
			raf.seek(0);
			raf.write(wavHeader(dataLength));
			raf.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	private void release() {
		if (audioRecord != null) {
			audioRecord.release();
			audioRecord = null;
		}
	}

	private static void closeQuietly(FileOutputStream out) {
		if (out != null) {
			try {
				out.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * 44字节的WAV文件头，长度字段为小端序
	 */
	private static byte[] wavHeader(int dataLength) {
		int channels = 1;
		int bits = 16;
		int byteRate = SAMPLE_RATE * channels * bits / 8;
		byte[] h = new byte[HEADER_LENGTH];
		putString(h, 0, "RIFF");
		putInt(h, 4, dataLength + 36);
		putString(h, 8, "WAVE");
		putString(h, 12, "fmt ");
		putInt(h, 16, 16);
		putShort(h, 20, 1); // PCM
		putShort(h, 22, channels);
		putInt(h, 24, SAMPLE_RATE);
		putInt(h, 28, byteRate);
		putShort(h, 32, channels * bits / 8);
		putShort(h, 34, bits);
		putString(h, 36, "data");
		putInt(h, 40, dataLength);
		return h;
	}

	private static void putString(byte[] b, int off, String s) {
		for (int i = 0; i < s.length(); i++) {
			b[off + i] = (byte) s.charAt(i);
		}
	}

	private static void putInt(byte[] b, int off, int v) {
		b[off] = (byte) v;
		b[off + 1] = (byte) (v >> 8);
		b[off + 2] = (byte) (v >> 16);
		b[off + 3] = (byte) (v >> 24);
	}

	private static void putShort(byte[] b, int off, int v) {
		b[off] = (byte) v;
		b[off + 1] = (byte) (v >> 8);
	}
}
