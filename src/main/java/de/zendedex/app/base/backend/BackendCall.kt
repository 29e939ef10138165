/*
 * Sends batches of backend actions in one HTTP request and turns the JSON reply into typed
 * records, refreshing the access token when needed. executeSingleRequest checks the block flag,
 * any running token request and the stored token. It then hands the call to send, which signs each
 * action, posts them and passes the reply to handleResponse, which reads the top-level status and
 * each result with the shared GSON. Calls that meet an expired token, or that get code 22 back,
 * are parked as closures in BackendCallQueue. refreshToken replays that queue once a new token is
 * stored, or fails every queued call with the refresh error. The globals BLOCK_BACKEND_REQUESTS,
 * ACTIVE_LOGIN_REQUEST, AUTH_TRIES and REFRESH_ERROR are shared by every call, and every failure
 * reaches its callback through a post to the main looper.
 */
package de.zendedex.app.base.backend

import android.content.Context
import android.os.Handler
import android.os.Looper

import app.common.AppLog
import app.common.BackendCallQueue
import app.common.TokenManager
import app.common.TokenPrefs

import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.google.gson.JsonParseException
import com.google.gson.ToNumberPolicy
import com.google.gson.reflect.TypeToken
import com.google.gson.stream.MalformedJsonException

import de.zendedex.app.base.backend.models.AccessToken
import de.zendedex.app.base.backend.models.ActionType
import de.zendedex.app.base.backend.models.AddPhoneNumberResponse
import de.zendedex.app.base.backend.models.Address
import de.zendedex.app.base.backend.models.AddressDetail
import de.zendedex.app.base.backend.models.AddressDetailDeserializer
import de.zendedex.app.base.backend.models.AddressSearch
import de.zendedex.app.base.backend.models.Appointment
import de.zendedex.app.base.backend.models.AppointmentDocument
import de.zendedex.app.base.backend.models.AppointmentDocumentDetail
import de.zendedex.app.base.backend.models.AppointmentResponse
import de.zendedex.app.base.backend.models.BasicSettingsResponse
import de.zendedex.app.base.backend.models.EmailLinks
import de.zendedex.app.base.backend.models.EmailMessageResponse
import de.zendedex.app.base.backend.models.EmailRemoteAttachment
import de.zendedex.app.base.backend.models.EmailSignature
import de.zendedex.app.base.backend.models.EmailSignatureIds
import de.zendedex.app.base.backend.models.Estate
import de.zendedex.app.base.backend.models.EstateAttachmentResponse
import de.zendedex.app.base.backend.models.EstateConfigurationCategoryResponse
import de.zendedex.app.base.backend.models.EstateConfigurationFieldResponse
import de.zendedex.app.base.backend.models.EstateSearch
import de.zendedex.app.base.backend.models.Field
import de.zendedex.app.base.backend.models.FieldContent
import de.zendedex.app.base.backend.models.FileConnectResponse
import de.zendedex.app.base.backend.models.FileUploadResponse
import de.zendedex.app.base.backend.models.GenericData
import de.zendedex.app.base.backend.models.GenericRequestResponse
import de.zendedex.app.base.backend.models.GetCalendarResourcesResponse
import de.zendedex.app.base.backend.models.GetMessengerEntriesResponse
import de.zendedex.app.base.backend.models.GroupUser
import de.zendedex.app.base.backend.models.ImprintResponse
import de.zendedex.app.base.backend.models.LoginLinkResponse
import de.zendedex.app.base.backend.models.MultiBackendRequest
import de.zendedex.app.base.backend.models.MultiRequestResponse
import de.zendedex.app.base.backend.models.NullableRecord
import de.zendedex.app.base.backend.models.ReadMessengerUserListResponse
import de.zendedex.app.base.backend.models.ReadUserPhotoResponse
import de.zendedex.app.base.backend.models.Record
import de.zendedex.app.base.backend.models.RefreshToken
import de.zendedex.app.base.backend.models.RegistryKeyResponse
import de.zendedex.app.base.backend.models.ResolvedTextResponse
import de.zendedex.app.base.backend.models.Results
import de.zendedex.app.base.backend.models.SendErrorLogResponse
import de.zendedex.app.base.backend.models.Status
import de.zendedex.app.base.backend.models.StringResponse
import de.zendedex.app.base.backend.models.UserAccessRights
import de.zendedex.app.base.backend.models.UserDetail
import de.zendedex.app.base.backend.models.UserGroup
import de.zendedex.app.base.backend.models.VoidList
import de.zendedex.app.base.backend.models.WebURLResponse
import de.zendedex.app.base.backend.models.isAuthTokenValid
import de.zendedex.app.base.backend.models.isRefreshTokenValid
import de.zendedex.app.base.backend.models.parameters.CheckInParameter
import de.zendedex.app.base.backend.models.parameters.CreateAddressParameter
import de.zendedex.app.base.backend.models.parameters.CreateAgentsLogEntryParameter
import de.zendedex.app.base.backend.models.parameters.CreateAppointmentNoteParameter
import de.zendedex.app.base.backend.models.parameters.CreateAppointmentParameter
import de.zendedex.app.base.backend.models.parameters.CreateEmailLinksParameter
import de.zendedex.app.base.backend.models.parameters.CreateTaskDataParameter
import de.zendedex.app.base.backend.models.parameters.CreateTaskParameter
import de.zendedex.app.base.backend.models.parameters.EmailSignatureParameter
import de.zendedex.app.base.backend.models.parameters.EmptyParameter
import de.zendedex.app.base.backend.models.parameters.FileUploadConnectParameter
import de.zendedex.app.base.backend.models.parameters.FileUploadParameter
import de.zendedex.app.base.backend.models.parameters.GenerateAppointmentDocumentParameter
import de.zendedex.app.base.backend.models.parameters.GetActionTypesParameter
import de.zendedex.app.base.backend.models.parameters.GetAttachmentParameters
import de.zendedex.app.base.backend.models.parameters.GetBasicSettingsParameter
import de.zendedex.app.base.backend.models.parameters.GetEmailEstateAttachmentsParameters
import de.zendedex.app.base.backend.models.parameters.GetEmailLinksParameter
import de.zendedex.app.base.backend.models.parameters.GetFieldConfigurationParameter
import de.zendedex.app.base.backend.models.parameters.GetMacroResolveParameter
import de.zendedex.app.base.backend.models.parameters.GetRegistryKeyParameter
import de.zendedex.app.base.backend.models.parameters.GetUserParameter
import de.zendedex.app.base.backend.models.parameters.GetUsersParameter
import de.zendedex.app.base.backend.models.parameters.ListAppointmentsParameter
import de.zendedex.app.base.backend.models.parameters.LoginParameter
import de.zendedex.app.base.backend.models.parameters.LogoutParameter
import de.zendedex.app.base.backend.models.parameters.ParametersSerializer
import de.zendedex.app.base.backend.models.parameters.ReadImprintParameters
import de.zendedex.app.base.backend.models.parameters.ReadTaskUrlParameter
import de.zendedex.app.base.backend.models.parameters.RefreshTokenParameter
import de.zendedex.app.base.backend.models.parameters.RegisterPushClientParameter
import de.zendedex.app.base.backend.models.parameters.SearchAddressByIdParameter
import de.zendedex.app.base.backend.models.parameters.SearchEstateByIdsParameter
import de.zendedex.app.base.backend.models.parameters.SearchPhoneNumberParameter
import de.zendedex.app.base.backend.models.parameters.SendMessengerMessageParameter
import de.zendedex.app.base.backend.models.parameters.SendPortalRequestAutoResponseParameter
import de.zendedex.app.base.backend.typeadapters.AppointmentDocumentDetailDeserializer
import de.zendedex.app.base.backend.typeadapters.AttachmentFoldersDeserializer
import de.zendedex.app.base.backend.typeadapters.CalendarResourcesDeserializer
import de.zendedex.app.base.backend.typeadapters.CreateAppointmentDeserializer
import de.zendedex.app.base.backend.typeadapters.DateTimeDeserializer
import de.zendedex.app.base.backend.typeadapters.DateTimeSerializer
import de.zendedex.app.base.backend.typeadapters.DefaultDataRequestDeserializer
import de.zendedex.app.base.backend.typeadapters.DurationDeserializer
import de.zendedex.app.base.backend.typeadapters.EmailMessageResponseDeserializer
import de.zendedex.app.base.backend.typeadapters.EstateConfigurationCategoryResponseDeserializer
import de.zendedex.app.base.backend.typeadapters.EstateConfigurationFieldResponseFieldValueListDeserializer
import de.zendedex.app.base.backend.typeadapters.FieldContentDeserializer
import de.zendedex.app.base.backend.typeadapters.FieldDeserializer
import de.zendedex.app.base.backend.typeadapters.LocalDateDeserializer
import de.zendedex.app.base.backend.typeadapters.LocalDateSerializer
import de.zendedex.app.base.backend.typeadapters.LocalTimeDeserializer
import de.zendedex.app.base.backend.typeadapters.LocalTimeSerializer
import de.zendedex.app.base.backend.typeadapters.MultiRequestDeserializer
import de.zendedex.app.base.backend.typeadapters.ResponseRecordDeserializer
import de.zendedex.app.base.backend.typeadapters.ResponseRequestDeserializer
import de.zendedex.app.base.backend.typeadapters.ResponseResultsDeserializer
import de.zendedex.app.base.model.DurationSerializer

import java.io.EOFException
import java.math.BigInteger
import java.security.MessageDigest

import okhttp3.OkHttpClient
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

import org.joda.time.DateTime
import org.joda.time.Duration
import org.joda.time.LocalDate
import org.joda.time.LocalTime

private val TAG = "BackendCall"

/**
 * Server status codes, compared with status.errorcode both at the top level of a reply and inside
 * each result. statusError maps each of these except BACKEND_SUCCESS to its own error type.
 */
private const val BACKEND_ERROR_NOT_AUTH = 22

/**
 * An errorcode of 0 means success, both for the whole reply and for a single result; any other
 * value ends parsing with an error.
 */
private const val BACKEND_SUCCESS = 0

private const val BACKEND_ERROR_TIME_SYNC = 136

private const val BACKEND_REFRESH_CODE_INVALID = 45

private const val BACKEND_USERNAME_OR_PASSWORD_INCORRECT = 106

private const val BACKEND_ERROR_ACCESS_VIOLATION = 156

private const val BACKEND_ERROR_UNKNOWN_ACTION = 101

/**
 * While true, executeSingleRequest fails every call with a not-authorised error before looking at
 * the token. This includes queued calls replayed by BackendCallQueue.
 */
internal var BLOCK_BACKEND_REQUESTS = false

/**
 * Incremented once per send and used only in log lines, so a request and its response can be
 * paired in the log.
 */
internal var LOG_REQUEST_ID = 0L

/**
 * Counts code-22 refresh-and-resend rounds. It is global, so rounds from different calls add up.
 * It goes back to 0 after any successful reply or when MAX_TRIES is reached.
 */
internal var AUTH_TRIES = 0

/**
 * Set by executeTokenRequest and cleared by its wrapped callback. While it is true,
 * executeSingleRequest queues new calls, and a code-22 reply does not start a second refresh.
 */
internal var ACTIVE_LOGIN_REQUEST = false

/**
 * With 5, a call that keeps getting code 22 is refreshed and resent while AUTH_TRIES is 0 to 4; on
 * the sixth code 22, AUTH_TRIES is reset and the call fails.
 */
private val MAX_TRIES = 5

/**
 * BackendConnection used globally.
 */
var CLIENT: BackendConnection? = null

/**
 * Identifiers for what an action reads or changes. An action's resourceId and resourceType strings
 * are part of its hmac in send, so a value used there must match exactly.
 */
const val RESOURCE_ID_ADDRESS = "address"

const val ACTION_READ = "urn:onoffice-de-ns:smart:2.5:smartml:action:read"
const val ACTION_GET = "urn:onoffice-de-ns:smart:2.5:smartml:action:get"
const val ACTION_DO = "urn:onoffice-de-ns:smart:2.5:smartml:action:do"
const val ACTION_CREATE = "urn:onoffice-de-ns:smart:2.5:smartml:action:create"
const val ACTION_DELETE = "urn:onoffice-de-ns:smart:2.5:smartml:action:delete"
const val ACTION_MODIFY = "urn:onoffice-de-ns:smart:2.5:smartml:action:modify"

const val ACTION_AUTH = "urn:onoffice-de-ns:smart:2.5:smartml:action:authenticate"

const val RESOURCE_ID_ESTATE = "estate"

const val RESOURCE_ID_FIELD_AND_TYPES = "fieldandtypes"
const val RESOURCE_ID_FIELD_VALUES = "fieldvalues"
const val RESOURCE_TYPE_FIELDS = "fields"

const val MODULE_TYPE_AGENTS_LOG = "agentsLog"
const val RESOURCE_TYPE_AGENTS_LOG = "agentslog"

const val RESOURCE_TYPE_FILE = "file"

const val RESOURCE_TYPE_AGENTS_LOG_FROM_APPOINTMENT = "agentslogFromAppointment"

const val RESOURCE_TYPE_ACTIONS = "actionkindtypes"

const val RESOURCE_TYPE_CALENDAR = "calendar"

const val RESOURCE_TYPE_USER = "user"

const val RESOURCE_TYPE_USERS = "users"


const val RESOURCE_TYPE_GROUPS = "groups"

const val RESOURCE_TYPE_LOGIN_LINK = "loginlink"

const val RESOURCE_TYPE_MACRO = "macroresolve"


const val RESOURCE_TYPE_DEAUTHENTICATE = "deauthenticate"

const val RESOURCE_TYPE_IMAP = "imaplogin"

const val RESOURCE_TYPE_APPOINTMENT_DOCUMENT = "appointmentdocument"

const val RESOURCE_TYPE_CHECK_IN = "appointmenttracking"

const val RESOURCE_TYPE_CHECKED_IN = "openappointmenttracking"

const val RESOURCE_TYPE_UPLOAD_FILE = "uploadfile"

const val RESOURCE_TYPE_UPLOAD_FILE_KIND = "Foto"

const val RESOURCE_TYPE_SEARCH = "search"

const val RESOURCE_TYPE_CHECK_USER_RECORD_RIGHTS = "checkuserrecordsright"

const val RESOURCE_TYPE_USER_PHOTO = "userphoto"

const val RESOURCE_TYPE_MARKETPLACE_WEBHOOKS = "executeMarketplaceWebhooks"

const val RESOURCE_TYPE_EMAIL_SIGNATURE = "emailsignature"

const val RESOURCE_TYPE_EMAIL_LINKS = "emailassignments"

const val RESOURCE_TYPE_EMAIL_ATTACHMENTS = "onlinestoragefileattachments"
const val RESOURCE_TYPE_EMAIL_SEND_MAIL = "sendmail"

const val RESOURCE_TYPE_EMAIL_ESTATE_ATTACHMENTS = "objattachments"

const val RESOURCE_TYPE_EMAIL_DEFAULT_ATTACHMENTS = "defaultAttachments"

const val RESOURCE_TYPE_EMAIL_ATTACHMENT_FOLDERS = "onlineattachmentfolders"

const val RESOURCE_TYPE_EMAIL_PORTAL_TEMPLATES = "portalRequestTemplates"

const val RESOURCE_TYPE_EMAIL_TEMPLATES = "templates"

const val RESOURCE_TYPE_EMAIL_TEMPLATES_PDF_FORMS = "pdfform"

const val RESOURCE_TYPE_EMAIL_TEMPLATES_PDF = "pdf"

const val RESOURCE_TYPE_EMAIL_TEMPLATES_MAIL = "mail"

const val RESOURCE_TYPE_EMAIL_TEMPLATES_PDF_LETTERS = "pdfletter"

const val RESOURCE_TYPE_EMAIL_TEMPLATES_WEB_EXPOSE = "webexpose"

const val RESOURCE_TYPE_EMAIL_PORTAL_REQUEST_AUTO_RESPONSE = "portalrequestautoresponse"

/**
 * Same string as RESOURCE_ID_ADDRESS by reference, so changing that constant changes this one too.
 */
const val RESOURCE_TYPE_EMAIL_ADDRESS_ATTACHMENTS = RESOURCE_ID_ADDRESS

const val RESOURCE_TYPE_USER_BASIC_SETTINGS = "basicsettings"

const val RESOURCE_TYPE_SEND_ERROR_LOG = "senderrorlog"

const val RESOURCE_TYPE_CONFIG_NEW_ADDRESS = "confignewaddressfields"

const val RESOURCE_TYPE_TASK = "task"

const val RESOURCE_TYPE_TIME_TRACKING = "timetracking"

const val RESOURCE_TYPE_ESTATE = "estate"

const val RESOURCE_TYPE_NEW_ADDRESS = "newaddress"

const val RESOURCE_TYPE_APPOINTMENT_AFFIRMATION = "appointmentAffirmation"

const val RESOURCE_TYPE_IMPRINT = "impressum"

const val RESOURCE_TYPE_MESSENGER_ENTRIES = "messengerentriesusertouser"

const val RESOURCE_TYPE_MESSENGER_ROOM_PARTICIPANTS = "messengerchatroomparticipants"

const val RESOURCE_TYPE_MESSENGER_ENTRIES_ROOM_LIST = "messengerentriesroom"

const val RESOURCE_TYPE_MESSENGER_ROOM_LIST = "messengerroomlist"

const val RESOURCE_TYPE_MESSENGER_USER_LIST = "messengeruserlist"

const val RESOURCE_TYPE_MESSENGER_SEND_MESSAGE = "messengersendmessage"

const val RESOURCE_TYPE_MESSENGER_SEND_MESSAGE_ROOM = "messengersendmessageroom"

const val RESOURCE_TYPE_MESSENGER_MARK_MESSAGES_READ = "messengermarkreadusermessages"

const val RESOURCE_TYPE_MESSENGER_MARK_MESSAGES_UNREAD = "messengermarkunreadusermessages"

const val RESOURCE_TYPE_MESSENGER_MARK_ROOM_MESSAGES_READ = "messengermarkreadroommessages"

const val RESOURCE_TYPE_REGISTER_PUSH = "registerdeviceforpush"

const val RESOURCE_TYPE_GENERATE_APPOINTMENT_DOCUMENT = "generateappointmentdocument"

const val RESOURCE_TYPE_REGISTRY = "registry"

const val RESOURCE_TYPE_CALENDAR_RESOURCES = "calendarResources"

const val RESOURCE_TYPE_ESTATE_PICTURES = "estatepictures"

const val RESOURCE_TYPE_ESTATE_FIELDS = "estateFieldInfosForApp"

const val RESOURCE_TYPE_ADDRESS_COMPLETION_FIELDS = "addressCompletionFields"

const val RESOURCE_TYPE_ESTATE_CATEGORIES = "estateCategories"

const val RESOURCE_TYPE_REST_EMAIL_ACCOUNTS = "mailAccounts"

const val RESOURCE_TYPE_REST_EMAIL_FOLDERS = "mailGetFolderList"

const val RESOURCE_TYPE_REST_EMAIL_MESSAGES = "mailMessages"

const val RESOURCE_TYPE_REST_EMAIL_MESSAGE = "mailMessage"

const val RESOURCE_TYPE_REST_EMAIL_MESSAGE_MARK = "mailMarkMessage"

const val RESOURCE_TYPE_REST_EMAIL_MESSAGE_MOVE = "mailMoveMessage"
const val RESOURCE_TYPE_REST_EMAIL_ATTACHMENTS = "mailAttachments"

/**
 * Makes every later executeSingleRequest fail with a not-authorised error until
 * stopBlockingBackendRequests is called. Requests already sent are not affected.
 */
fun blockAllBackendRequests() {
    BLOCK_BACKEND_REQUESTS = true
}

/**
 * Lifts the block. Calls that failed while blocked are not resent.
 */
fun stopBlockingBackendRequests() {
    BLOCK_BACKEND_REQUESTS = false
}

/**
 * The anonymous TypeToken subclass keeps the full generic type of the reified T. For example,
 * fromJson<Results<Int, Address>>(json) reaches the Results adapter registered in GSON instead of
 * raw maps.
 */
inline fun <reified T> fromJson(json: String): T {
    return GSON.fromJson<T>(json, object : TypeToken<T>() {}.type)
}

/**
 * One Gson for both request and response bodies. Each Results and NullableRecord adapter is keyed
 * on its exact parameterized type, so a lookup only hits it when the key type is the boxed Integer
 * or String and the element class matches. For types with a separate serializer and deserializer,
 * each one handles its own direction. The parameter classes are written by ParametersSerializer.
 */
val GSON: Gson = GsonBuilder()
        // Untyped JSON (Call<Any>, Any fields) keeps whole numbers whole: 4711 stays 4711, not 4711.0.
        .setObjectToNumberStrategy(ToNumberPolicy.LONG_OR_DOUBLE)
        .registerTypeAdapter(Duration::class.java, DurationDeserializer())
        .registerTypeAdapter(DateTime::class.java, DateTimeDeserializer())
        .registerTypeAdapter(DateTime::class.java, DateTimeSerializer())
        .registerTypeAdapter(LocalTime::class.java, LocalTimeDeserializer())
        .registerTypeAdapter(LocalDate::class.java, LocalDateDeserializer())
        .registerTypeAdapter(LocalDate::class.java, LocalDateSerializer())
        .registerTypeAdapter(LocalTime::class.java, LocalTimeSerializer())
        .registerTypeAdapter(Duration::class.java, DurationSerializer())
        .registerTypeAdapter(CreateAgentsLogEntryParameter::class.java, ParametersSerializer())
        .registerTypeAdapter(SearchPhoneNumberParameter::class.java, ParametersSerializer())
        .registerTypeAdapter(SearchAddressByIdParameter::class.java, ParametersSerializer())
        .registerTypeAdapter(CreateTaskParameter::class.java, ParametersSerializer())
        .registerTypeAdapter(CreateTaskDataParameter::class.java, ParametersSerializer())
        .registerTypeAdapter(GetUserParameter::class.java, ParametersSerializer())
        .registerTypeAdapter(LoginParameter::class.java, ParametersSerializer())
        .registerTypeAdapter(RefreshTokenParameter::class.java, ParametersSerializer())
        .registerTypeAdapter(ListAppointmentsParameter::class.java, ParametersSerializer())
        .registerTypeAdapter(GetFieldConfigurationParameter::class.java, ParametersSerializer())
        .registerTypeAdapter(GetActionTypesParameter::class.java, ParametersSerializer())
        .registerTypeAdapter(SearchEstateByIdsParameter::class.java, ParametersSerializer())
        .registerTypeAdapter(AddressDetail::class.java, AddressDetailDeserializer())
        .registerTypeAdapter(LogoutParameter::class.java, ParametersSerializer())
        .registerTypeAdapter(ReadTaskUrlParameter::class.java, ParametersSerializer())
        .registerTypeAdapter(EmptyParameter::class.java, ParametersSerializer())
        .registerTypeAdapter(CheckInParameter::class.java, ParametersSerializer())
        .registerTypeAdapter(RegisterPushClientParameter::class.java, ParametersSerializer())
        .registerTypeAdapter(CreateAppointmentNoteParameter::class.java, ParametersSerializer())
        .registerTypeAdapter(GenerateAppointmentDocumentParameter::class.java, ParametersSerializer())
        .registerTypeAdapter(SendMessengerMessageParameter::class.java, ParametersSerializer())
        .registerTypeAdapter(FileUploadParameter::class.java, ParametersSerializer())
        .registerTypeAdapter(GetUsersParameter::class.java, ParametersSerializer())
        .registerTypeAdapter(FileUploadConnectParameter::class.java, ParametersSerializer())
        .registerTypeAdapter(GetRegistryKeyParameter::class.java, ParametersSerializer())
        .registerTypeAdapter(GetMacroResolveParameter::class.java, ParametersSerializer())
        .registerTypeAdapter(CreateAppointmentParameter::class.java, ParametersSerializer())
        .registerTypeAdapter(EmailSignatureParameter::class.java, ParametersSerializer())
        .registerTypeAdapter(GetEmailLinksParameter::class.java, ParametersSerializer())
        .registerTypeAdapter(CreateEmailLinksParameter::class.java, ParametersSerializer())
        .registerTypeAdapter(GetAttachmentParameters::class.java, ParametersSerializer())
        .registerTypeAdapter(GetEmailEstateAttachmentsParameters::class.java, ParametersSerializer())
        .registerTypeAdapter(SendPortalRequestAutoResponseParameter::class.java, ParametersSerializer())
        .registerTypeAdapter(GetBasicSettingsParameter::class.java, ParametersSerializer())
        .registerTypeAdapter(CreateAddressParameter::class.java, ParametersSerializer())
        .registerTypeAdapter(ReadImprintParameters::class.java, ParametersSerializer())
        .registerTypeAdapter(object : TypeToken<Results<Int, GetMessengerEntriesResponse>>() {}.type,
                ResponseResultsDeserializer(Int::class.javaObjectType, GetMessengerEntriesResponse::class.java))
        .registerTypeAdapter(object : TypeToken<Results<Int, SendErrorLogResponse>>() {}.type,
                ResponseResultsDeserializer(Int::class.javaObjectType, SendErrorLogResponse::class.java))
        .registerTypeAdapter(object : TypeToken<Results<Int, ReadMessengerUserListResponse>>() {}.type,
                ResponseResultsDeserializer(Int::class.javaObjectType, ReadMessengerUserListResponse::class.java))
        .registerTypeAdapter(object : TypeToken<Results<Int, UserDetail>>() {}.type,
                ResponseResultsDeserializer(Int::class.javaObjectType, UserDetail::class.java))
        .registerTypeAdapter(object : TypeToken<Results<String, EstateConfigurationCategoryResponse>>() {}.type,
                ResponseResultsDeserializer(String::class.java, EstateConfigurationCategoryResponse::class.java))
        .registerTypeAdapter(object : TypeToken<Results<Int, EstateConfigurationFieldResponse>>() {}.type,
                ResponseResultsDeserializer(Int::class.javaObjectType, EstateConfigurationFieldResponse::class.java))
        .registerTypeAdapter(object : TypeToken<Results<Int, GroupUser>>() {}.type,
                ResponseResultsDeserializer(Int::class.javaObjectType, GroupUser::class.java))
        .registerTypeAdapter(object : TypeToken<Results<Int, UserGroup>>() {}.type,
                ResponseResultsDeserializer(Int::class.javaObjectType, UserGroup::class.java))
        .registerTypeAdapter(object : TypeToken<Results<Int, AddPhoneNumberResponse>>() {}.type,
                ResponseResultsDeserializer(Int::class.javaObjectType, AddPhoneNumberResponse::class.java))
        .registerTypeAdapter(object : TypeToken<Results<Int, Appointment>>() {}.type,
                ResponseResultsDeserializer(Int::class.javaObjectType, Appointment::class.java))
        .registerTypeAdapter(object : TypeToken<Results<Int, Address>>() {}.type,
                ResponseResultsDeserializer(Int::class.javaObjectType, Address::class.java))
        .registerTypeAdapter(object : TypeToken<Results<Int, AddressSearch>>() {}.type,
                ResponseResultsDeserializer(Int::class.javaObjectType, AddressSearch::class.java))
        .registerTypeAdapter(object : TypeToken<Results<Int, AddressDetail>>() {}.type,
                ResponseResultsDeserializer(Int::class.javaObjectType, AddressDetail::class.java))
        .registerTypeAdapter(object : TypeToken<Results<Int, Estate>>() {}.type,
                ResponseResultsDeserializer(Int::class.javaObjectType, Estate::class.java))
        .registerTypeAdapter(object : TypeToken<Results<Int, EstateSearch>>() {}.type,
                ResponseResultsDeserializer(Int::class.javaObjectType, EstateSearch::class.java))
        .registerTypeAdapter(object : TypeToken<Results<String, Field>>() {}.type,
                ResponseResultsDeserializer(String::class.java, Field::class.java))
        .registerTypeAdapter(object : TypeToken<Results<String, ActionType>>() {}.type,
                ResponseResultsDeserializer(String::class.java, ActionType::class.java))
        .registerTypeAdapter(object : TypeToken<Results<String, VoidList>>() {}.type,
                ResponseResultsDeserializer(String::class.java, VoidList::class.java))
        .registerTypeAdapter(object : TypeToken<Results<String, LoginLinkResponse>>() {}.type,
                ResponseResultsDeserializer(String::class.java, LoginLinkResponse::class.java))
        .registerTypeAdapter(object : TypeToken<Results<Int, Void>>() {}.type,
                ResponseResultsDeserializer(Int::class.javaObjectType, Void::class.java))
        .registerTypeAdapter(object : TypeToken<Results<Int, VoidList>>() {}.type,
                ResponseResultsDeserializer(Int::class.javaObjectType, VoidList::class.java))
        .registerTypeAdapter(object : TypeToken<Results<String, WebURLResponse>>() {}.type,
                ResponseResultsDeserializer(String::class.java, WebURLResponse::class.java))
        .registerTypeAdapter(object : TypeToken<Results<String, FileUploadResponse>>() {}.type,
                ResponseResultsDeserializer(String::class.java, FileUploadResponse::class.java))
        .registerTypeAdapter(object : TypeToken<Results<Int, FileConnectResponse>>() {}.type,
                ResponseResultsDeserializer(Int::class.javaObjectType, FileConnectResponse::class.java))
        .registerTypeAdapter(object : TypeToken<Results<Int, StringResponse>>() {}.type,
                ResponseResultsDeserializer(Int::class.javaObjectType, StringResponse::class.java))
        .registerTypeAdapter(object : TypeToken<Results<Int, AppointmentDocument>>() {}.type,
                ResponseResultsDeserializer(Int::class.javaObjectType, AppointmentDocument::class.java))
        .registerTypeAdapter(object : TypeToken<Results<Int, AppointmentResponse>>() {}.type,
                ResponseResultsDeserializer(Int::class.javaObjectType, AppointmentResponse::class.java))
        .registerTypeAdapter(object : TypeToken<Results<Int, AppointmentDocumentDetail>>() {}.type,
                ResponseResultsDeserializer(Int::class.javaObjectType, AppointmentDocumentDetail::class.java))
        .registerTypeAdapter(object : TypeToken<Results<Int, RegistryKeyResponse>>() {}.type,
                ResponseResultsDeserializer(Int::class.javaObjectType, RegistryKeyResponse::class.java))
        .registerTypeAdapter(object : TypeToken<Results<Int, ResolvedTextResponse>>() {}.type,
                ResponseResultsDeserializer(Int::class.javaObjectType, ResolvedTextResponse::class.java))
        .registerTypeAdapter(object : TypeToken<Results<Int, AccessToken>>() {}.type,
                ResponseResultsDeserializer(Int::class.javaObjectType, AccessToken::class.java))
        .registerTypeAdapter(object : TypeToken<Results<Int, RefreshToken>>() {}.type,
                ResponseResultsDeserializer(Int::class.javaObjectType, RefreshToken::class.java))
        .registerTypeAdapter(object : TypeToken<Results<Int, EmailSignature>>() {}.type,
                ResponseResultsDeserializer(Int::class.javaObjectType, EmailSignature::class.java))
        .registerTypeAdapter(object : TypeToken<Results<Int, EmailSignatureIds>>() {}.type,
                ResponseResultsDeserializer(Int::class.javaObjectType, EmailSignatureIds::class.java))
        .registerTypeAdapter(object : TypeToken<Results<Int, EmailLinks>>() {}.type,
                ResponseResultsDeserializer(Int::class.javaObjectType, EmailLinks::class.java))
        .registerTypeAdapter(object : TypeToken<Results<Int, EmailRemoteAttachment>>() {}.type,
                ResponseResultsDeserializer(Int::class.javaObjectType, EmailRemoteAttachment::class.java))
        .registerTypeAdapter(object : TypeToken<Results<Int, EmailMessageResponse>>() {}.type,
                ResponseResultsDeserializer(Int::class.javaObjectType, EmailMessageResponse::class.java))
        .registerTypeAdapter(object : TypeToken<Results<Int, UserAccessRights>>() {}.type,
                ResponseResultsDeserializer(Int::class.javaObjectType, UserAccessRights::class.java))
        .registerTypeAdapter(object : TypeToken<Results<Int, FileConnectResponse>>() {}.type,
                ResponseResultsDeserializer(Int::class.javaObjectType, FileConnectResponse::class.java))
        .registerTypeAdapter(object : TypeToken<Results<Int, ReadUserPhotoResponse>>() {}.type,
                ResponseResultsDeserializer(Int::class.javaObjectType, ReadUserPhotoResponse::class.java))
        .registerTypeAdapter(object : TypeToken<Results<String, ImprintResponse>>() {}.type,
                ResponseResultsDeserializer(String::class.java, ImprintResponse::class.java))
        .registerTypeAdapter(object : TypeToken<NullableRecord<Int, EmailMessageResponse>>() {}.type,
                ResponseRecordDeserializer(Int::class.javaObjectType, EmailMessageResponse::class.java))
        .registerTypeAdapter(object : TypeToken<NullableRecord<Int, EstateAttachmentResponse>>() {}.type,
                ResponseRecordDeserializer(Int::class.javaObjectType, EstateAttachmentResponse::class.java))
        .registerTypeAdapter(object : TypeToken<Results<Int, BasicSettingsResponse>>() {}.type,
                ResponseResultsDeserializer(Int::class.javaObjectType, BasicSettingsResponse::class.java))
        .registerTypeAdapter(object : TypeToken<GenericRequestResponse>() {}.type, ResponseRequestDeserializer())
        .registerTypeAdapter(object : TypeToken<MultiRequestResponse>() {}.type, MultiRequestDeserializer())
        .registerTypeAdapter(AttachmentFolderResponse::class.java, AttachmentFoldersDeserializer())
        .registerTypeAdapter(GetCalendarResourcesResponse::class.java, CalendarResourcesDeserializer())
        .registerTypeAdapter(Field::class.java, FieldDeserializer())
        .registerTypeAdapter(FieldContent::class.java, FieldContentDeserializer())
        .registerTypeAdapter(AppointmentResponse::class.java, CreateAppointmentDeserializer())
        .registerTypeAdapter(AppointmentDocumentDetail::class.java, AppointmentDocumentDetailDeserializer())
        .registerTypeAdapter(GenericData::class.java, DefaultDataRequestDeserializer())
        .registerTypeAdapter(EmailMessageResponse::class.java, EmailMessageResponseDeserializer())
        .registerTypeAdapter(EstateConfigurationCategoryResponse::class.java, EstateConfigurationCategoryResponseDeserializer())
        .registerTypeAdapter(EstateConfigurationFieldResponse.FieldValueList::class.java, EstateConfigurationFieldResponseFieldValueListDeserializer())
        .create()

/**
 * Returns the lowercase hex MD5 of the UTF-8 bytes of string. BigInteger(1, digest) reads the 16
 * bytes as a positive number, and toString(16) drops leading zero digits. For example, a digest
 * whose first byte is 0x0a gives 31 hex characters, and padStart restores the leading 0 to make
 * 32.
 */
fun md5(string: String): String {
    val md = MessageDigest.getInstance("MD5")
    val digest = md.digest(string.toByteArray())
    val bigInteger = BigInteger(1, digest)
    return bigInteger.toString(16).padStart(32, '0')
}

/**
 * Callbacks are delivered on the main thread: the callers touch views and LiveData from them.
 */
private val MAIN_HANDLER by lazy { Handler(Looper.getMainLooper()) }

/**
 * Set only while the queue is run after a failed token refresh: the queued calls fail with it.
 */
private var REFRESH_ERROR: OnOfficeError? = null

/**
 * Sends a call's actions, signed with the stored token, as one request to TokenPrefs.getApiUrl and
 * hands the records of all results, in order, to the call's callback. An expired token is
 * refreshed first; calls made while a refresh runs wait in BackendCallQueue until it is done.
 */
abstract class BackendCall(val context: Context) {

    /**
     * Entry point for a normal call; the checks run in this order. A block or a running token
     * request decides first, then a missing token, then an expired access token. Only a call whose
     * access token is still valid is sent at once. Because queued closures call back into this
     * method, a replayed call goes through all the checks again with whatever token is stored
     * then.
     */
    protected fun <V : Any, T : Any> executeSingleRequest(call: MultiBackendCall<V, T>, context: Context) {
        if (BLOCK_BACKEND_REQUESTS) {
            // The failure reaches the callback later through MAIN_HANDLER, never before this
            // method returns.
            return fail(call, OnOfficeNotAuthError())
        }
        // A token request is in flight, so the call waits in the queue and is replayed when that
        // request finishes.
        if (ACTIVE_LOGIN_REQUEST) {
            return enqueue(call, context)
        }
        val token = TokenManager.loadToken(context)
        // A missing token and a blank access token are treated alike: the call fails as not
        // authorised and no refresh is tried.
        if (token == null || token.accesstoken.isBlank()) {
            return fail(call, OnOfficeNotAuthError())
        }
        if (!token.isAuthTokenValid()) {
            // The call is queued before the refresh starts, so it is already waiting when runQueue
            // replays the queue after a new token is stored.
            if (token.isRefreshTokenValid()) {
                enqueue(call, context)
                refreshToken(token, context)
            } else {
                // Neither token is usable. TokenManager.requestTokens is called and this call
                // fails at once instead of waiting.
                TokenManager.requestTokens(context)
                fail(call, OnOfficeRefreshTokenInvalidError())
            }
            return
        }
        // Passes onNotAuth so that a code-22 reply triggers a retry here instead of failing the
        // call.
        send(call, token, context) {
            // 22: the server no longer knows the token. Refresh it and send the call again.
            if (AUTH_TRIES < MAX_TRIES) {
                // Counted before the retry, so the limit holds across repeated rounds even if each
                // refresh succeeds and the server keeps answering 22.
                AUTH_TRIES++
                enqueue(call, context)
                // The stored token is preferred over the one just sent, in case it was replaced in
                // the meantime. If a token request is already running, the call only joins the
                // queue that request will replay.
                if (!ACTIVE_LOGIN_REQUEST) refreshToken(TokenManager.loadToken(context) ?: token, context)
            } else {
                // Reset so that later calls get their own MAX_TRIES rounds after this call has
                // given up.
                AUTH_TRIES = 0
                fail(call, OnOfficeNotAuthError())
            }
        }
    }

    /**
     * Sends a token request and sets ACTIVE_LOGIN_REQUEST for its whole duration, so other calls
     * queue instead of using the old token. It passes null for onNotAuth, so a code-22 reply fails
     * this request as not authorised rather than starting another refresh from inside a refresh.
     */
    protected fun executeTokenRequest(call: MultiBackendCall<Int, RefreshToken>, context: Context) {
        // This early failure comes before the flag is set, so a missing token never leaves the
        // flag on.
        val token = TokenManager.loadToken(context) ?: return fail(call, OnOfficeNotAuthError())
        ACTIVE_LOGIN_REQUEST = true
        val callback = call.callback
        // The flag is cleared before the callback runs, so the calls it replays are sent.
        call.callback = object : BackendCallback<Int, RefreshToken> {
            // Both wrapped methods clear the flag even when the original callback is null, so a
            // finished token request never leaves later calls queued forever.
            override fun onFailure(error: OnOfficeError) {
                ACTIVE_LOGIN_REQUEST = false
                callback?.onFailure(error)
            }

            override fun onResponse(result: List<Record<Int, RefreshToken>>?) {
                ACTIVE_LOGIN_REQUEST = false
                callback?.onResponse(result)
            }
        }
        // The actions are signed with the current, possibly expired, access token and secret, like
        // any other call.
        send(call, token, context, null)
    }

    /**
     * Refreshes the token and then replays BackendCallQueue. On success, each queued call is
     * re-run through executeSingleRequest; on failure, each queued call fails with the refresh
     * error.
     */
    private fun refreshToken(token: AccessToken, context: Context) {
        RefreshAccessToken(token, context).execute(object : RefreshTokenCallback(token) {
            override fun onToken(token: AccessToken) {
                // This token is the new one handed to onToken, which shadows the parameter of
                // refreshToken, so the refreshed token is the one stored. It is stored before the
                // queue runs so replayed calls load it.
                TokenManager.updateToken(token, token.customer, token.username, context, true)
                onTokenUpdated()
            }

            override fun onTokenUpdated() {
                // Replays every queued call. Each one re-enters executeSingleRequest and loads the
                // token stored just before.
                BackendCallQueue.runQueue()
            }

            override fun onFailure(error: OnOfficeError) {
                AppLog.debug(TAG, "token: refresh failed - ${error.message}")
                // Only an invalid refresh token or a not-authorised result clears the stored
                // token. After a network or parsing failure the token is kept, so a later call
                // with a still valid refresh token can try the refresh again.
                if (error is OnOfficeRefreshTokenInvalidError || error is OnOfficeNotAuthError) {
                    TokenManager.clearToken(context, true)
                }
                // REFRESH_ERROR reaches the queued closures only if they run inside runQueue,
                // before the finally below clears it.
                REFRESH_ERROR = error
                try {
                    BackendCallQueue.runQueue()
                } finally {
                    // Cleared even if runQueue throws, so calls queued later are not failed with
                    // this stale error.
                    REFRESH_ERROR = null
                }
            }
        })
    }

    /**
     * Queues a closure rather than a result. REFRESH_ERROR is read when the closure runs, not when
     * it is queued, so the same closure either fails the call or sends it again depending on how
     * the refresh ended.
     */
    private fun <V : Any, T : Any> enqueue(call: MultiBackendCall<V, T>, context: Context) {
        BackendCallQueue.queue.add {
            // Copied into a local so the null check and the use see the same value.
            val error = REFRESH_ERROR
            if (error != null) fail(call, error) else executeSingleRequest(call, context)
        }
    }

    /**
     * onNotAuth handles code 22; without it 22 fails the call as not authorised.
     */
    private fun <V : Any, T : Any> send(
        call: MultiBackendCall<V, T>, token: AccessToken, context: Context, onNotAuth: (() -> Unit)?
    ) {
        // Pre-increment, so the first request logged is number 1.
        val requestId = ++LOG_REQUEST_ID
        for (action in call.action) {
            // The hmac is recomputed on every send, so a call replayed after a refresh is signed
            // with the new secret and access token. A null resourceId or identifier adds nothing,
            // so null and an empty string give the same hmac, and changing the field order changes
            // every hmac.
            action.hmac = md5(token.secret + token.accesstoken + action.timestamp + action.actionId +
                    (action.resourceId ?: "") + action.resourceType + (action.identifier ?: ""))
        }
        AppLog.debug(TAG, "request $requestId: ${call.action}")
        // The access token travels once with the whole batch, while each action carries its own
        // hmac.
        val request = MultiBackendRequest(token.accesstoken, *call.action.toTypedArray())
        // connection builds CLIENT only once, so the base URL it reads stays in use for every
        // later call. The API URL, in contrast, is read from TokenPrefs on each send.
        connection(context).service.multiActionRequest(TokenPrefs.getApiUrl(context), request)
            .enqueue(object : Callback<Any> {
                override fun onResponse(c: Call<Any>, response: Response<Any>) {
                    AppLog.debug(TAG, "response $requestId: ${response.code()}")
                    handleResponse(call, response, onNotAuth)
                }

                override fun onFailure(c: Call<Any>, t: Throwable) {
                    AppLog.debug(TAG, "response $requestId: ${t.message}")
                    // MalformedJsonException extends IOException rather than JsonParseException in
                    // Gson, so both are named to map either kind of bad JSON to a parsing error.
                    // Any other throwable, such as a timeout, counts as a network error.
                    fail(call, when (t) {
                        is EOFException -> OnOfficeEmptyResponseError()
                        is MalformedJsonException, is JsonParseException -> OnOfficeParsingError(t.message)
                        else -> OnOfficeNetworkError(t.message)
                    })
                }
            })
    }

    /**
     * Turns an HTTP reply into either a list of records or exactly one error for the call. Any
     * exception thrown while reading the JSON, including a body that is not a JSON object, ends as
     * a parsing error.
     */
    private fun <V : Any, T : Any> handleResponse(
        call: MultiBackendCall<V, T>, response: Response<Any>, onNotAuth: (() -> Unit)?
    ) {
        // A non-2xx HTTP status fails the call with that HTTP code before the body is read.
        if (!response.isSuccessful) {
            return fail(call, OnOfficeBackendError(response.code()))
        }
        // A 2xx reply with no body counts as an empty response, not as an empty record list.
        val body = response.body() ?: return fail(call, OnOfficeEmptyResponseError())
        val records = mutableListOf<Record<V, T>>()
        var errorCode = BACKEND_SUCCESS
        var error: OnOfficeError? = null
        try {
            // The body was read as Any, so it is a tree of maps, lists, Longs and Doubles. It is
            // turned back into a JsonTree so the typed adapters registered in GSON can read each
            // part.
            val json = GSON.toJsonTree(body).asJsonObject
            // Gson returns null for a missing status element, and that case returns from
            // handleResponse with a parsing error.
            val status = GSON.fromJson(json.get("status"), Status::class.java)
                ?: return fail(call, OnOfficeParsingError("no status"))
            // Either step may give null; both cases reach the no-records error below, but only
            // when the status is a success.
            val results = json.getAsJsonObject("response")?.getAsJsonArray("results")
            // A top-level error wins over any results. Codes without their own mapping keep both
            // status.code and the whole status in the backend error.
            if (status.errorcode != BACKEND_SUCCESS) {
                errorCode = status.errorcode
                error = statusError(errorCode) ?: OnOfficeBackendError(status.code, status)
            } else if (results == null) {
                // This error is used only when the results array itself is missing; an empty array
                // gives an empty record list and a success.
                error = OnOfficeNoRecordsError()
            } else {
                // Generic type arguments are boxed: the adapters are registered for Integer keys.
                val type = TypeToken.getParameterized(
                    Results::class.java, call.idType.kotlin.javaObjectType, call.elementsType
                ).type
                // Results are read in order, and their records are appended in that order.
                for (element in results) {
                    val result = GSON.fromJson<Results<V, T>>(element, type)
                    // The first result with an error stops the loop. The error path then fails the
                    // whole call, so records already collected from earlier results are never
                    // delivered.
                    if (result.status.errorcode != BACKEND_SUCCESS) {
                        errorCode = result.status.errorcode
                        error = statusError(errorCode) ?: OnOfficeServiceError(result.status)
                        break
                    }
                    // A record with null elements is skipped, and each kept record is rebuilt with
                    // non-null elements. For example, three records where the second has null
                    // elements give a list of two.
                    result.data?.records?.forEach { record ->
                        record.elements?.let { records.add(Record(record.id, record.type, it)) }
                    }
                }
            }
        } catch (e: Exception) {
            // Covers a body that is not an object, a results entry of the wrong shape and
            // exceptions thrown by the adapters.
            return fail(call, OnOfficeParsingError(e.message))
        }
        when {
            // Code 22 goes to onNotAuth whether it came from the top-level status or from a single
            // result. The not-authorised error built for it is used only when onNotAuth is null.
            errorCode == BACKEND_ERROR_NOT_AUTH && onNotAuth != null -> onNotAuth()
            error != null -> fail(call, error)
            else -> {
                // Any successful reply resets the shared retry count, including the reply to a
                // call that needed no retry.
                AUTH_TRIES = 0
                call.callback?.onResponse(records)
            }
        }
    }
}

/**
 * Returns a specific error for known codes and null for others, so each caller can choose its own
 * generic error. Both 22 and BACKEND_USERNAME_OR_PASSWORD_INCORRECT become the same not-authorised
 * error.
 */
private fun statusError(code: Int): OnOfficeError? = when (code) {
    BACKEND_ERROR_NOT_AUTH, BACKEND_USERNAME_OR_PASSWORD_INCORRECT -> OnOfficeNotAuthError()
    BACKEND_REFRESH_CODE_INVALID -> OnOfficeRefreshTokenInvalidError()
    BACKEND_ERROR_UNKNOWN_ACTION -> OnOfficeUnknownActionError()
    BACKEND_ERROR_TIME_SYNC -> OnOfficeTimeSyncError()
    BACKEND_ERROR_ACCESS_VIOLATION -> OnOfficeAccessViolationError()
    else -> null
}

/**
 * The only path by which this code delivers failures. It logs the error message, and the delivery
 * happens in a later main-looper message even when fail is called on the main thread.
 */
private fun <V : Any, T : Any> fail(call: MultiBackendCall<V, T>, error: OnOfficeError) {
    AppLog.debug(TAG, "request failed: ${error.message}")
    // A call without a callback is only logged.
    val callback = call.callback ?: return
    // The error is captured when the post is made, so it stays the same even if the call's
    // callback is swapped afterwards.
    MAIN_HANDLER.post { callback.onFailure(error) }
}

/**
 * CLIENT is made on first use. Its Gson is GSON, so the parameter serializers apply and the body,
 * read as Any, keeps whole numbers whole.
 */
private fun connection(context: Context): BackendConnection = CLIENT ?: OkHttpClient().let { client ->
    BackendConnection(
        client,
        Retrofit.Builder()
            .baseUrl(TokenPrefs.getBaseUrl(context))
            .client(client)
            .callbackExecutor { MAIN_HANDLER.post(it) }
            .addConverterFactory(GsonConverterFactory.create(GSON))
            .build()
            .create(OnOfficeEndpoint::class.java)
    )
}.also { CLIENT = it }
