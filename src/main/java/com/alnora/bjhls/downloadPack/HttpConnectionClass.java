/*
 * Performs a blocking HTTP GET and packs the outcome into an IOStatus: OK with the body as raw
 * text, ERROR_NOT_200 for any other response code, or ERROR_IO_EXCEPTION for any thrown failure.
 * Because it blocks on the network, it has to run off the Android main thread, as GetDataAsyncTask
 * does.
 */
package com.alnora.bjhls.downloadPack;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

public class HttpConnectionClass {

	/**
	 * 获取景点导赏语音地址
	 * @param link
	 * @return
	 */
	public IOStatus getDownloadSceneVoiceData(String link){
		IOStatus ioStatus = new IOStatus();
		HttpURLConnection connection = null;
		try {
			URL url = new URL(link);
			connection = (HttpURLConnection) url.openConnection();
			connection.setRequestMethod("GET");
			connection.setDoInput(true);
			connection.setDoOutput(false);
			// Read timeout is 8000 ms and connect timeout 6000 ms; exceeding either throws a
			// SocketTimeoutException, which the IOException branch reports as ERROR_IO_EXCEPTION.
			connection.setReadTimeout(8 * 1000);
			connection.setConnectTimeout(6 * 1000);
			// 连接服务器
			connection.connect();
			if(connection.getResponseCode() == HttpURLConnection.HTTP_OK){
				InputStream is = connection.getInputStream();
				String raw = readInputStream(is);
				if(raw == null){
					ioStatus.setError(IOStatus.ERROR_IO_EXCEPTION);
				}else{
					ioStatus.setError(IOStatus.OK);
					ioStatus.setRaw(raw);
				}
			}else{
				// Any code other than 200, including other 2xx codes, counts as an error and
				// leaves raw null.
				ioStatus.setError(IOStatus.ERROR_NOT_200);
			}
		} catch (MalformedURLException e) {
			e.printStackTrace();
			ioStatus.setError(IOStatus.ERROR_IO_EXCEPTION);
		} catch (IOException e) {
			e.printStackTrace();
			ioStatus.setError(IOStatus.ERROR_IO_EXCEPTION);
		} catch (Exception e) {
			e.printStackTrace();
			ioStatus.setError(IOStatus.ERROR_IO_EXCEPTION);
		}finally{
			// The connection is released on every path, success or failure.
			if(null != connection){
				connection.disconnect();
			}
		}
		return ioStatus;
	}
	
	private String readInputStream(InputStream inStream) throws Exception{  
        ByteArrayOutputStream outStream = new ByteArrayOutputStream();  
        byte[] buffer = new byte[1024];  
        int len = 0;  
        // Copies up to 1024 bytes at a time until read returns -1 at the end of the stream.
        while( (len=inStream.read(buffer)) != -1 ){  
            outStream.write(buffer, 0, len);  
        }  
        byte[] data = outStream.toByteArray();//网页的二进制数据  
        outStream.close();  
        inStream.close();
        // Decodes the bytes with the platform default charset.
        return new String(data);
    }   
	
}
