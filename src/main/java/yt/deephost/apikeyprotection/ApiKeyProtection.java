/*
 * App Inventor non-visible component that starts key encode and decode tasks from an external
 * library and turns their callbacks into block events. Each start method stores a new task in a
 * field and then calls registerd, which builds a fresh Registration from the extension name and a
 * two-entry list. The text and encode starters call shutdown on the previous task's executor
 * before replacing it. SaveFile copies a file into a directory and reports the new path through
 * onSavedFile. The remaining methods are plain accessors over the shared fields.
 */
package yt.deephost.apikeyprotection;

import android.app.Activity;
import android.os.Build;
import android.widget.Toast;

import com.androidx.google.data.utils.api.core.DecodeFileCallback;
import com.androidx.google.data.utils.api.core.DecodeTask;
import com.androidx.google.data.utils.api.core.DecodeTextCallback;
import com.androidx.google.data.utils.api.core.EncodeResultCallback;
import com.androidx.google.data.utils.api.core.EncodeTask;
import com.androidx.google.data.utils.api.core.Registration;
import com.google.appinventor.components.runtime.AndroidNonvisibleComponent;
import com.google.appinventor.components.runtime.ComponentContainer;
import com.google.appinventor.components.runtime.EventDispatcher;

import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.file.Files;
import java.util.ArrayList;

public final class ApiKeyProtection extends AndroidNonvisibleComponent {
    /**
     * Both flags are set back to true at each matching task start; in this class only their
     * getters and setters read or change them.
     */
    private boolean onetimeEncode;
    private boolean onetimeDecode;
    private Registration registered;
    private DecodeTask decodeAsync;
    private EncodeTask encodeAsync;
    private Activity context;
    private String packageName;
    private Activity activity;
    private ComponentContainer container;
    private String extensionName;
    /**
     * Replaced with a new two-entry list on every registerd call, so a list passed to setArrayList
     * lasts only until the next task starts.
     */
    private ArrayList arrayList;

    public ApiKeyProtection(ComponentContainer c) {
        super(c.$form());
        this.context = c.$context();
        // The package of the hosting Activity subclass, which is handed to each decode task; the
        // decode methods read it again before every task.
        this.packageName = this.context.getClass().getPackage().getName();
        this.activity = c.$context();
        this.container = c;
        this.extensionName = "api-key-protection";
        this.onetimeDecode = true;
        this.onetimeEncode = true;
        this.arrayList = new ArrayList();
    }

    /**
     * Starts a decode on the value in encodeFile, passing false where DecodeTextAsync passes true,
     * and pairs it with the file callback. The earlier decodeAsync reference is simply
     * overwritten.
     */
    public final void DecodeFileAsync(String encodeFile) {
        this.packageName = this.context.getClass().getPackage().getName();
        onetimeDecode = true;
        this.decodeAsync = new DecodeTask(this.container, false, encodeFile, this.packageName, new DecodeFileCallback(this));
        this.registerd();
    }


    public final void DecodeTextAsync(String  encodeText) {
        this.packageName = this.context.getClass().getPackage().getName();
        // After the field is overwritten nothing here refers to the old task, so its executor is
        // shut down first.
        DecodeTask previousTask = this.decodeAsync;
        if (previousTask != null) {
            previousTask.executor.shutdown();
        }
        onetimeDecode = true;
        this.decodeAsync = new DecodeTask(this.container, true, encodeText, this.packageName, new DecodeTextCallback(this));
        this.registerd();
    }

    public final void EncodeAsync(String apiKey, String fileFormat) {
        // Reads the package from activity, not context, so a value given to setActivity changes
        // the name that the encode task receives.
        String name = this.activity.getClass().getPackage().getName();
        EncodeTask previousTask = this.encodeAsync;
        if (previousTask != null) {
            previousTask.executor.shutdown();
        }
        this.onetimeEncode = true;
        this.encodeAsync = new EncodeTask(this.container.$context(), apiKey, fileFormat, name, new EncodeResultCallback(this));
        this.registerd();
    }

    /**
     * Copies filePath into savePath under the same file name, for example /a/key.txt and
     * /sdcard/out give /sdcard/out/key.txt. Files.newOutputStream truncates an existing file.
     * Below API 26 nothing is copied and neither the event nor the toast fires.
     */
    public final void SaveFile(String filePath, String savePath) {
        try {
            File inputFile =  new File(filePath);
            File outputDir = new File(savePath);

            if (!outputDir.exists()) {
                // The mkdirs result is not checked. A failure surfaces when the output stream is
                // opened, and the catch below prints it and shows "File not Saved".
                outputDir.mkdirs();
            }

            File outputFile =  new File(savePath +   File.separator + inputFile.getName());

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                // Try-with-resources closes both streams before the existence check below, so the
                // file is complete when onSavedFile fires.
                try (InputStream  inputStream = Files.newInputStream(inputFile.toPath());
                     OutputStream  outputStream = Files.newOutputStream(outputFile.toPath())) {
                    // Copies in 1 KB chunks, writing only the bytes each read returned, because
                    // the last chunk is usually shorter.
                    byte[] buffer = new byte[1024];
                    int length;

                    while ((length = inputStream.read(buffer)) != -1){
                        outputStream.write(buffer, 0, length);
                    }
                }

                if (outputFile.exists()){
                    this.onSavedFile(outputFile.getAbsolutePath());
                } else {
                    Toast.makeText(this.container.$context(), "File not Saved", Toast.LENGTH_SHORT).show();
                }
            }
        } catch (Exception exception) {
            exception.printStackTrace();
            Toast.makeText(this.container.$context(), "File not Saved", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Raises the onSavedFile block event with the absolute path of the copy.
     */
    public final void onSavedFile(String savedPath) {
        EventDispatcher.dispatchEvent(this, "onSavedFile", savedPath);
    }

    /**
     * Raises onEncodeResponse with the three strings in this order; EncodeResultCallback receives
     * this component when EncodeAsync creates it.
     */
    public final void onEncodeResponse(String encodeData, String encodePath, String decodeApi) {
        EventDispatcher.dispatchEvent(this, "onEncodeResponse", encodeData, encodePath, decodeApi);
    }

    public final void onDecodeResponse(String apiKey) {
        EventDispatcher.dispatchEvent(this, "onDecodeResponse", apiKey);
    }
    /**
     * Called after every task start. It rebuilds the list and creates a new Registration from the
     * container, the extension name and that list, replacing the previous one.
     */
    public final void registerd() {
        this.arrayList = new ArrayList();
        this.arrayList.add("first.owner@mail.example");
        this.arrayList.add("second.owner@mail.example");
        this.registered = new Registration(this.container, this.extensionName, this.arrayList);
    }

    /**
     * setActivity changes the package used by EncodeAsync but not the one read by the decode
     * methods, which come from context.
     */
    public final Activity getActivity() {
        return this.activity;
    }

    public final void setActivity(Activity p) {
        this.activity = p;
    }

    public final ArrayList getArrayList() {
        return this.arrayList;
    }

    public final void setArrayList( ArrayList p) {
        this.arrayList = p;
    }

    public final ComponentContainer getContainer() {
        return this.container;
    }

    public final void setContainer( ComponentContainer p) {
        this.container = p;
    }

    public final Activity getContext() {
        return this.context;
    }

    public final DecodeTask getDecodeAsync() {
        return this.decodeAsync;
    }

    public final void setDecodeAsync(DecodeTask p) {
        this.decodeAsync = p;
    }

    public final EncodeTask getEncodeAsync() {
        return this.encodeAsync;
    }

    public final void setEncodeAsync(EncodeTask p) {
        this.encodeAsync = p;
    }

    public final String getExtensionName() {
        return this.extensionName;
    }

    public final void setExtensionName( String p) {
        this.extensionName = p;
    }

    public final boolean getOnetimeDecode() {
        return this.onetimeDecode;
    }

    public final void setOnetimeDecode(boolean p) {
        this.onetimeDecode = p;
    }

    public final boolean getOnetimeEncode() {
        return this.onetimeEncode;
    }

    public final void setOnetimeEncode(boolean p) {
        this.onetimeEncode = p;
    }

    public final String getPackageName() {
        return this.packageName;
    }

    public final void setPackageName( String p) {
        this.packageName = p;
    }

    public final Registration getRegistered() {
        return this.registered;
    }

    public final void setRegistered(Registration p) {
        this.registered = p;
    }
}
