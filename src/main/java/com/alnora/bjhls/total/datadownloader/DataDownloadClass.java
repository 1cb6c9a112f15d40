/*
 * Fetches the data files for a city, scene or spot from the server and caches them under external
 * storage, in one folder per type and id. DownloadData makes sure the folder exists, then checks
 * each expected file name. It calls download only for the files that are missing, and folds their
 * statuses into a single result code. download performs one HTTP GET per data type and writes the
 * body using the file name given in the response header. It also records that file in
 * downloadFile.
 */
package com.alnora.bjhls.total.datadownloader;

import android.os.Environment;
import android.util.Log;

import com.alnora.bjhls.happytour.utils.DefinitionAdv;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

/**
 * 下载景点或城市数据
 *
 */
public class DataDownloadClass {

    /**
     * Status codes returned by download and DownloadData; DataDownloaderAsyncTask maps them to its
     * callbacks.
     */
    public final static int DOWNLOAD_OK = 0;
    public final static int DOWNLOAD_NOFILE = 1;
    public final static int DOWNLOAD_ERROR = -1;
    /**
     * Filled in by String.format as id, type and datatype; for example, id 5, type 2 and data type
     * 1 give .../tour/data?id=5&type=2&datatype=1.
     */
    private String downloadUrl = DefinitionAdv.SERVER_ROOT + "/tour/data?id=%d&type=%d&datatype=%d";
    private String mainDir = Environment.getExternalStorageDirectory() + "/AudioTour";

    private String dataType0FileName = "index.xml";
    private String dataType1CityAndSceneFileName = "spot.xml";
    private String dataType1SpotFileName = "1.txt";
    private String dataType2CityAndSceneFileName = "guide.xml";
    private String dataType2SpotFileName = "2.txt";
    private String dataType3SceneFileName = "Route.txt";

    /**
     * Sub-folder names under mainDir for types 0, 2 and 3, chosen in getTypeBaseFolderExist.
     */
    public String cityBaseFolderName = "c";
    public String sceneBaseFolderName = "s";
    public String spotBaseFolderName = "p";

    private File downloadFile = null;



    /**
     * Which files are fetched depends on type. Types 0 and 2 fetch index.xml, spot.xml and
     * guide.xml, and type 2 also fetches Route.txt. Type 3 fetches index.xml, 1.txt and 2.txt. Any
     * other type fetches only index.xml.
     */
    public int DownloadData(int id, int type) //id城市或景点ID   type城市为0，景区为2，景点为3
    {
        int value = DOWNLOAD_ERROR;
        // getTypeBaseFolderExist creates the type folder with mkdirs first, so the single-level
        // mkdir below only needs to create the id folder.
        String fileSave = getTypeBaseFolderExist(type) + "/"+id;
        File fileSaveFolder = new File(fileSave);
        if(!fileSaveFolder.exists()) fileSaveFolder.mkdir();

        List<Integer> statusList = new ArrayList<>();

        // The file is skipped when a file with the expected name already exists, so a repeated
        // call fetches only what is still missing and counts cached files as DOWNLOAD_OK.
        File dataType0 = new File(fileSaveFolder.toString()+"/"+dataType0FileName);
        if(dataType0.exists() && dataType0.isFile()){
            statusList.add(DOWNLOAD_OK);
        }else{
            int dataType0Status = download(fileSaveFolder.toString(), id, type, 0);
            statusList.add(dataType0Status);
        }

        if(type == 0 || type == 2) {
            File dataType1 = new File(fileSaveFolder.toString() + "/" + dataType1CityAndSceneFileName);
            if(dataType1.exists() && dataType1.isFile()){
                statusList.add(DOWNLOAD_OK);
            }else{
                int dataType1Status = download(fileSaveFolder.toString(), id, type, 1);
                statusList.add(dataType1Status);
            }
        }else if(type == 3){
            File dataType1 = new File(fileSaveFolder.toString() + "/" + dataType1SpotFileName);
            if(dataType1.exists() && dataType1.isFile()){
                statusList.add(DOWNLOAD_OK);
            }else{
                int dataType1Status = download(fileSaveFolder.toString(), id, type, 1);
                statusList.add(dataType1Status);
            }
        }

        if(type == 0 || type == 2) {
            File dataType2 = new File(fileSaveFolder.toString() + "/" + dataType2CityAndSceneFileName);
            if(dataType2.exists() && dataType2.isFile()){
                statusList.add(DOWNLOAD_OK);
            }else{
                int dataType2Status = download(fileSaveFolder.toString(), id, type, 2);
                statusList.add(dataType2Status);
            }
        }else if(type == 3){
            File dataType2 = new File(fileSaveFolder.toString() + "/" + dataType2SpotFileName);
            if(dataType2.exists() && dataType2.isFile()){
                statusList.add(DOWNLOAD_OK);
            }else{
                int dataType2Status = download(fileSaveFolder.toString(), id, type, 2);
                statusList.add(dataType2Status);
            }
        }

        if(type == 2) {
            File dataType3 = new File(fileSaveFolder.toString() + "/" + dataType3SceneFileName);
            if(dataType3.exists() && dataType3.isFile()){
                statusList.add(DOWNLOAD_OK);
            }else{
                int dataType3Status = download(fileSaveFolder.toString(), id, type, 3);
                statusList.add(dataType3Status);
            }
        }

        // Stops at the first status that is not OK and returns it, or otherwise returns
        // DOWNLOAD_OK. statusList always holds at least the index.xml entry, so the value is
        // always taken from the list.
        for(int i : statusList){
            value = i;
            if(i != DOWNLOAD_OK){
                break;
            }
        }
        return value;
    }

    /**
     * Returns DOWNLOAD_OK only when an octet-stream body of at least one byte has been written. A
     * non-octet-stream content type returns DOWNLOAD_NOFILE. A non-200 response, an empty body or
     * an I/O failure leaves DOWNLOAD_ERROR.
     */
    private int download(String path, int id, int type, int dataType)
    {
        int value = DOWNLOAD_ERROR;
        String paramUrl = String.format(downloadUrl, id, type, dataType);
        Log.e("test",paramUrl);
        URL url = null;
        try {
            url = new URL(paramUrl);
            HttpURLConnection httpURLConnection = (HttpURLConnection) url.openConnection();
            httpURLConnection.setRequestMethod("GET");
            httpURLConnection.setDoInput(true);
            httpURLConnection.setDoOutput(false);
            httpURLConnection.setReadTimeout(20000);
            httpURLConnection.setConnectTimeout(20000);

            int responseCode = httpURLConnection.getResponseCode();
            if(responseCode == HttpURLConnection.HTTP_OK){
//                读取服务器提供的这个文件的文件名，获取响应头属性  Content-Disposition
                String contentType = httpURLConnection.getContentType();
                if(contentType.startsWith("application/octet-stream")){
                    String contentDisposition = httpURLConnection.getHeaderField("Content-Disposition");
                    String keyWord = "filename=";
                    // Takes everything after filename= as the name; for example, attachment;
                    // filename=spot.xml gives spot.xml.
                    String fileName = contentDisposition.substring(contentDisposition.indexOf(keyWord) + keyWord.length());
                    Log.e("test",fileName);
                    File file = new File(path + "/" + fileName);

                    InputStream inputStream = httpURLConnection.getInputStream();
                    byte[] buffer = new byte[8192];
                    int len = -1;
                    ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
                    // The whole body is buffered in memory in 8 KB reads before anything is
                    // written, so no file is created when the body turns out to be empty.
                    while((len = inputStream.read(buffer)) != -1){
                        byteArrayOutputStream.write(buffer,0,len);
                        byteArrayOutputStream.flush();
                    }
                    byteArrayOutputStream.close();
                    inputStream.close();
                    byte[] content = byteArrayOutputStream.toByteArray();
                    if(content != null && content.length > 0){
                        try (FileOutputStream fos = new FileOutputStream(file)) {
                            fos.write(content);
                            fos.flush();
                        }

                        // Overwritten on each successful download, so after DownloadData it holds
                        // whichever file was written last.
                        downloadFile = file;
                        value = DOWNLOAD_OK;
                    }
                }else{
                    value = DOWNLOAD_NOFILE;
                }
            }
            httpURLConnection.disconnect();
        } catch (MalformedURLException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return value;
    }

    /**
     * Types other than 0, 2 and 3 resolve to mainDir itself. The folder and any missing parents
     * are created before the path is returned.
     */
    private String getTypeBaseFolderExist(int type)    //type城市为0，景区为2，景点为3
    {
        String value = mainDir;
        if(type == 0){
            value += "/"+cityBaseFolderName;
        }else if(type == 2){
            value += "/"+sceneBaseFolderName;
        }else if(type == 3){
            value += "/"+spotBaseFolderName;
        }
        File file = new File(value);
        if(!file.exists()) file.mkdirs();
        return value;
    }

    public File getDownloadFile() {
        return downloadFile;
    }
}
