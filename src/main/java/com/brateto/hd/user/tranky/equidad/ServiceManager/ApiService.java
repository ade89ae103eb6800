/*
 * Declares the Retrofit endpoints that the manager classes call. Each method returns an unexecuted
 * Call, and Gson maps the JSON reply into the class named as its type argument. All methods but
 * the last are url-encoded form POSTs to the same relative path ws, so only their form fields tell
 * the requests apart. The file upload is a multipart POST to ws/files. Callers get a Call from
 * ApiClient.getApi() and enqueue it, so nothing is sent until enqueue.
 */
package com.brateto.hd.user.tranky.equidad.ServiceManager;

import java.util.List;
import java.util.Map;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import retrofit2.Call;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;

// Every call is a form POST to "ws"; the backend picks the operation from the field "option".
interface ApiService {

    @FormUrlEncoded
    @POST("ws")
    Call<BadgeInfoTotalServiceManager> badgeInfoTotalService(@FieldMap Map<String, String> fields);

    @FormUrlEncoded
    @POST("ws")
    Call<CancelServiceManager> cancelService(@FieldMap Map<String, String> fields);

    @FormUrlEncoded
    @POST("ws")
    Call<CauseCancelManager> causeCancel(@FieldMap Map<String, String> fields);

    @FormUrlEncoded
    @POST("ws")
    Call<ChildrenCategoryManager> childrenCategory(@FieldMap Map<String, String> fields);

    @FormUrlEncoded
    @POST("ws")
    Call<ClickToCallManager> clickToCall(@FieldMap Map<String, String> fields);

    @FormUrlEncoded
    @POST("ws")
    Call<DeleteMessageManager> deleteMessage(@FieldMap Map<String, String> fields);

    @FormUrlEncoded
    @POST("ws")
    Call<InfoServiceCategoryManager> infoServiceCategory(@FieldMap Map<String, String> fields);

    @FormUrlEncoded
    @POST("ws")
    Call<ListServiceManager> listService(@FieldMap Map<String, String> fields);

    @FormUrlEncoded
    @POST("ws")
    Call<LocationTechnicalManager> locationTechnical(@FieldMap Map<String, String> fields);

    @FormUrlEncoded
    @POST("ws")
    Call<LoginManager> login(@FieldMap Map<String, String> fields);

    @FormUrlEncoded
    @POST("ws")
    Call<MessageManager> message(@FieldMap Map<String, String> fields);

    @FormUrlEncoded
    @POST("ws")
    Call<PolicyManager> policy(@FieldMap Map<String, String> fields);

    @FormUrlEncoded
    @POST("ws")
    Call<RatingManager> rating(@FieldMap Map<String, String> fields);

    @FormUrlEncoded
    @POST("ws")
    Call<RecoverPasswordManager> recoverPassword(@FieldMap Map<String, String> fields);

    @FormUrlEncoded
    @POST("ws")
    Call<RegisterUserManager> registerUser(@FieldMap Map<String, String> fields);

    @FormUrlEncoded
    @POST("ws")
    Call<SendServiceManager> sendService(@FieldMap Map<String, String> fields);

    @FormUrlEncoded
    @POST("ws")
    Call<SendSmsManager> sendSms(@FieldMap Map<String, String> fields);

    @FormUrlEncoded
    @POST("ws")
    Call<ServiceAllDataManager> serviceAllData(@FieldMap Map<String, String> fields);

    @FormUrlEncoded
    @POST("ws")
    Call<ServiceAssignmentManager> serviceAssignment(@FieldMap Map<String, String> fields);

    /**
     * Sends the same key, id_usu, token and option fields that LoginManager also sends, minus
     * email and password.
     */
    @FormUrlEncoded
    @POST("ws")
    Call<ServiceTokenManager> serviceToken(@FieldMap Map<String, String> fields);

    @FormUrlEncoded
    @POST("ws")
    Call<SosManager> sos(@FieldMap Map<String, String> fields);

    @FormUrlEncoded
    @POST("ws")
    Call<SubCategoryManager> subCategory(@FieldMap Map<String, String> fields);

    @FormUrlEncoded
    @POST("ws")
    Call<UserPushManager> userPush(@FieldMap Map<String, String> fields);

    @FormUrlEncoded
    @POST("ws")
    Call<ValidationDocumentManager> validationDocument(@FieldMap Map<String, String> fields);

    @FormUrlEncoded
    @POST("ws")
    Call<ValidationSmsManager> validationSms(@FieldMap Map<String, String> fields);

    @FormUrlEncoded
    @POST("ws")
    Call<VersionManager> version(@FieldMap Map<String, String> fields);

    @Multipart
    @POST("ws/files")
    Call<FileImageManager> fileImage(@Part("key") RequestBody key,
                                     @Part("option") RequestBody option,
                                     @Part("id_pqrs") RequestBody idPqrs,
                                     @Part("id_serv_sol_sel") RequestBody idServSolSel,
                                     @Part List<MultipartBody.Part> files);
}
