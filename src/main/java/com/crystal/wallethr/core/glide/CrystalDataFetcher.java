/*
 * Gives Glide an image stream by calling the app's web service for the model's URL and blocking
 * until the reply arrives. loadData starts the request with itself as the listener, then waits on
 * a shared lock until onRequestCompleted sets completed and notifies. The callback keeps the first
 * file of a successful file-list reply, and loadData opens it as a stream. cleanup then closes
 * that stream and deletes the file.
 */
package com.crystal.wallethr.core.glide;

import com.bumptech.glide.Priority;
import com.bumptech.glide.load.data.DataFetcher;
import com.crystal.wallethr.core.web.EmptyJson;
import com.crystal.wallethr.core.web.FileResponseList;
import com.crystal.wallethr.core.web.JsonRequestContent;
import com.crystal.wallethr.core.web.RequestCompletedListener;
import com.crystal.wallethr.core.web.UrlWebService;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;

import org.apache.http.Header;

public class CrystalDataFetcher implements DataFetcher<InputStream>, RequestCompletedListener{
    private CrystalHttpUrlLoader loader;
    private AppUrl subUrl;
    private int width, height;
    /**
     * Volatile so that a cancel from another thread is visible to the thread running loadData.
     */
    private volatile boolean cancelled = false;
    /**
     * Monitor shared by loadData and onRequestCompleted; it guards completed.
     */
    private Object lock = new Object();
    private UrlWebService service;
    private File resultFile;
    private boolean completed = false;
    private FileInputStream fileStream;

    public CrystalDataFetcher(CrystalHttpUrlLoader loader, AppUrl subUrl, int width, int height){
        this.loader = loader;
        this.subUrl = subUrl;
        this.width = width;
        this.height = height;
        service = new UrlWebService(loader.getContext(), loader.getLoginService());
    }

    @Override
    public InputStream loadData(Priority priority) throws Exception {
        service.callMethod(subUrl.getUrl(), 1, new JsonRequestContent(new EmptyJson()), this);
        // Block until the request callback has delivered the downloaded file
        synchronized (lock) {
            // A loop rather than a single wait, so a spurious wakeup cannot return before the
            // callback has run.
            while(!completed) {
                lock.wait();
            }
        }
        if(cancelled){
            return null;
        }

        // Stays null when the status was not 200 or the list was empty, so the fetch yields null.
        if(resultFile != null) {
            fileStream = new FileInputStream(resultFile);
            return fileStream;
        }
        return null;
    }

    @Override
    public void cleanup() {
        if(fileStream != null){
            try{
                fileStream.close();
            }catch (Exception e){}
        }
        if(resultFile != null){
            try{
                resultFile.delete();
            }catch(Exception e){}
        }
    }

    @Override
    public String getId() {
        return subUrl.getUrl();
    }

    @Override
    public void cancel() {
        cancelled = true;
    }

    @Override
    public void onRequestCompleted(int requestId, int statusCode, Object result, Header[] headers) {
        if(statusCode == 200 && result != null && result instanceof FileResponseList){
            FileResponseList list = (FileResponseList) result;
            if(list.size() > 0){
                resultFile = list.get(0);
            }
        }
        // Reached on every callback outcome, so the waiting loadData is released even when no file
        // arrived.
        synchronized (lock){
            completed = true;
            lock.notifyAll();
        }
    }
}
