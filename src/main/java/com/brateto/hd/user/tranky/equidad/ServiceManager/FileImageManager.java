/*
 * Uploads any number of image files plus four text fields in a single multipart request and reads
 * back only a code. The files arrive as File objects, and their bytes are read when the request is
 * sent.
 */
package com.brateto.hd.user.tranky.equidad.ServiceManager;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import retrofit2.Callback;

public class FileImageManager {

    private String code;

    public String getCode() {
        return code;
    }

    public static void sendFilesPqr(String apiKey, String option, String idPqrs, String idServSolSel, List<File> files, Callback<FileImageManager> cb) {
        List<MultipartBody.Part> parts = new ArrayList<>();
        for (File file : files) {
            // Each file goes under the same part name files[] with its own file name and the type
            // image/jpeg, whatever its real content.
            parts.add(MultipartBody.Part.createFormData("files[]", file.getName(),
                    RequestBody.create(MediaType.parse("image/jpeg"), file)));
        }
        ApiClient.getApi().fileImage(text(apiKey), text(option), text(idPqrs), text(idServSolSel), parts).enqueue(cb);
    }

    private static RequestBody text(String value) {
        // A null value becomes an empty text part, so all four named parts are sent every time.
        return RequestBody.create(MediaType.parse("text/plain"), value == null ? "" : value);
    }
}
