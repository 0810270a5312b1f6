/*
 * Builds request bodies and headers for backend calls covering user accounts, page menu modules,
 * app and module updates, inbox notices, nearby stations, station congestion and a health list,
 * and sends them through a CommonBizService obtained from BaseApi.getService. Each method fills a
 * map, serializes it with strMapToJson or mapToJson, takes headers from getHeaderMap(null),
 * sometimes adds a token or userId header, and then calls the matching service method. Most
 * Observable methods subscribe on the io scheduler and deliver on the Android main thread. The
 * coroutine variants either suspend directly or return a suspend lambda for the caller to run
 * later. strategyKey is shared state read on every call, so setStrategyKey changes which service
 * every later request uses.
 */
package com.torderix.metro.basebiz.api.bas

import com.torderix.metro.basebiz.api.entity.ModuleResultV3
import com.torderix.metro.basebiz.api.entity.NCHealthEntry
import com.torderix.metro.basebiz.api.entity.QrCodeConfigResult
import com.torderix.metro.basebiz.api.entity.RequestMenusEntity
import com.torderix.metro.basebiz.api.entity.bas.ModuleGroupEntity
import com.torderix.metro.basebiz.api.entity.bas.NoticeEntity
import com.torderix.metro.basebiz.api.entity.bas.StationCongestionEntity
import com.torderix.metro.basebiz.api.entity.bas.StationEntity
import com.torderix.metro.basebiz.api.entity.bas.StationEntityNew
import com.torderix.metro.basebiz.api.entity.bas.UserInfoResult
import com.torderix.metro.basebiz.api.entity.bas.UserStatusEntity
import com.torderix.metro.basebiz.api.entity.bas.UserTokenResult
import com.torderix.metro.basebiz.api.entity.bas.VersionUpdateEntity
import com.torderix.metro.network.BaseApi
import com.torderix.metro.sharedata.model.BaseResponse
import com.torderix.metro.sharedata.model.HotUpdateEntity
import com.torderix.metro.tools.StringUtil

import io.reactivex.Observable
import kotlinx.coroutines.CoroutineScope
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

object CommonBizApi : BaseApi() {

    private const val PASSWORD = "password"
    private const val SMS_TOKEN = "code"
    /**
     * checkUser uses this as the request field name for the phone number.
     */
    private const val PHONE = "mobile_phone"

    /**
     * modifyUserInfo looks for these five keys in the caller's map; the target keys it writes are
     * mostly identical to them.
     */
    private const val USER_IMAGE_PATH = "userImagePath"
    private const val NICKNAME = "nickname"
    private const val PROFESSION = "profession"
    private const val BIRTHDAY = "birthday"
    /**
     * The only key whose value is copied under a different name, "gender".
     */
    private const val GENDER = "sex"

    /**
     * Passed to getService on every call; its initial value is "Gateway".
     */
    private var strategyKey = "Gateway"

    fun setStrategyKey(strategyKey: String) {
        this.strategyKey = strategyKey
    }

    /**
     * Looks the service up again on every request instead of caching it, which is why a new
     * strategyKey takes effect on the next call.
     */
    private fun getCommonBizService(): CommonBizService {
        return getService(strategyKey, CommonBizService::class.java)
    }

    //user
    @JvmStatic
    fun doLogout(token: String): Observable<BaseResponse<Any>> {
        // The logout body is an empty map; the only input is the header token.
        val req = strMapToJson(HashMap())
        val header = getHeaderMap(null)
        // Set after getHeaderMap, so the given token replaces any "token" entry the header map
        // already held.
        header["token"] = token
        return getCommonBizService()
            .logout(header, req)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
    }

    @JvmStatic
    fun checkUser(phone: String): Observable<BaseResponse<UserStatusEntity>> {

        // Values are nullable, so a null phone still goes into the map.
        val params = HashMap<String, String?>()
        params[PHONE] = phone

        val req = strMapToJson(params)
        val header = getHeaderMap(null)

        return getCommonBizService()
            .checkUser(header, req)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
    }

    @JvmStatic
    fun refreshUserInfo(): Observable<BaseResponse<UserInfoResult>> {

        val params = HashMap<String, String>()
        // The body always holds only query_type "6".
        params["query_type"] = "6"
        val req = strMapToJson(params)
        val header = getHeaderMap(null)

        return getCommonBizService()
            .refreshUserInfo(header, req)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
    }

    @JvmStatic
    fun modifyUserInfo(params: MutableMap<String, String?>?): Observable<BaseResponse<Any>> {
        // A null argument becomes an empty map. A non-null map is the caller's own instance, so
        // the keys added below remain in the caller's map.
        val dataParams = params ?: HashMap()
        // Example: {"sex":"1","nickname":"a"} becomes {"sex":"1","gender":"1","nickname":"a"}. The
        // original keys are kept and sent as well.
        if (dataParams.containsKey(GENDER)) {
            dataParams["gender"] = dataParams[GENDER]
        }
        // PROFESSION, BIRTHDAY and NICKNAME equal their target keys, so these three branches write
        // the same value back under the same key.
        if (dataParams.containsKey(PROFESSION)) {
            dataParams["profession"] = dataParams[PROFESSION]
        }
        if (dataParams.containsKey(BIRTHDAY)) {
            dataParams["birthday"] = dataParams[BIRTHDAY]
        }
        if (dataParams.containsKey(NICKNAME)) {
            dataParams["nickname"] = dataParams[NICKNAME]
        }
        // userImagePath is copied to user_image_path; a present key with a null value copies as
        // null.
        if (dataParams.containsKey(USER_IMAGE_PATH)) {
            dataParams["user_image_path"] = dataParams[USER_IMAGE_PATH]
        }
        val req = strMapToJson(dataParams)
        val header = getHeaderMap(null)
        return getCommonBizService()
            .modifyUserInfo(header, req)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
    }

    @JvmStatic
    fun refreshToken(): Observable<BaseResponse<UserTokenResult>> {

        // Unlike the other Observable methods there is no observeOn, so subscribers receive
        // results on an io thread.
        val req = strMapToJson(HashMap())
        val header = getHeaderMap(null)
        return getCommonBizService()
            .refreshToken(header, req)
            .subscribeOn(Schedulers.io())
    }


    @JvmStatic
    fun getModuleGroup(
        pageUrl: String?,
        lastTime: String?
    ): Observable<BaseResponse<ModuleResultV3>> {
        val params = HashMap<String, String>()
        // A null pageUrl is sent as an empty page_code instead of being omitted.
        params["page_code"] = pageUrl ?: ""
        // last_publish_time is added only when StringUtil.isEmpty reports lastTime as non-empty
        // and it is not "0". For example, "0" omits the field and "123" sends it.
        if (!StringUtil.isEmpty(lastTime) && "0" != lastTime) {
            params["last_publish_time"] = lastTime ?: ""
        }

        val req = strMapToJson(params)
        val header = getHeaderMap(null)
        return getCommonBizService()
            .getModuleGroup(header, req)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
    }

    /**
     * The body and headers are built when this is called, but the request runs only when the
     * caller invokes the returned lambda inside a CoroutineScope. No scheduler is chosen here.
     */
    @JvmStatic
    fun syncGetModuleGroup(pageUrl: String?, lastTime: String?): suspend CoroutineScope.() -> BaseResponse<ModuleResultV3> {
        val params = HashMap<String, String>()
        params["page_code"] = pageUrl ?: ""
        if (!StringUtil.isEmpty(lastTime) && "0" != lastTime) {
            params["last_publish_time"] = lastTime ?: ""
        }
        val req = strMapToJson(params)
        val header = getHeaderMap(null)
        // The lambda captures req and header, so running it again repeats the same request.
        return { getCommonBizService().syncGetModuleGroup(header, req) }
    }

    @JvmStatic
    fun batchGetModuleGroups(list: List<RequestMenusEntity>?): suspend CoroutineScope.() -> BaseResponse<List<ModuleResultV3>> {
        // The map uses Any values and mapToJson because the value is a list of entities, not a
        // string. A null list is sent as an empty list.
        val params = HashMap<String, Any>()
        params["appmgt_menu_query_list"] = list ?: emptyList<RequestMenusEntity>()
        val req = mapToJson(params)
        val header = getHeaderMap(null)
        return { getCommonBizService().batchAppMenus(header, req) }
    }

    @JvmStatic
    suspend fun globalConfig(typeCode: String): BaseResponse<List<QrCodeConfigResult>> {
        val map = HashMap<String, Any?>()
        map["type_code"] = typeCode
        val req = mapToJson(map)
        val header = getHeaderMap(null)
        return getCommonBizService().globalConfig(header, req)
    }

    //菜单V1
    @JvmStatic
    fun getModuleGroupV1(
        pageUrl: String,
        lastTime: String
    ): Observable<BaseResponse<ModuleGroupEntity>> {
        // The parameters are non-null, so no fallback is needed. The last_publish_time rule is the
        // same as in getModuleGroup, but the result is a ModuleGroupEntity.
        val params = HashMap<String, String>()
        params["page_code"] = pageUrl
        if (!StringUtil.isEmpty(lastTime) && "0" != lastTime) {
            params["last_publish_time"] = lastTime
        }

        val req = strMapToJson(params)
        val header = getHeaderMap(null)
        return getCommonBizService()
            .getModuleGroupV1(header, req)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
    }

    //app
    @JvmStatic
    fun checkVersionUpdate(): Observable<BaseResponse<VersionUpdateEntity>> {

        val req = strMapToJson(HashMap())
        val header = getHeaderMap(null)

        return getCommonBizService()
            .checkVersionUpdate(header, req)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
    }

    @JvmStatic
    fun hotUpdateCheck(
        moduleName: String,
        moduleVersion: String?
    ): Observable<BaseResponse<HotUpdateEntity>> {
        val params = HashMap<String, String>()
        params["module_name"] = moduleName
        // A null version is sent as an empty string.
        params["module_version"] = moduleVersion ?: ""
        val req = strMapToJson(params)
        val header = getHeaderMap(null)



        return getCommonBizService()
            .hotUpdateCheck(header, req)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
    }

    @JvmStatic
    fun hotUpdateReceipt(
        moduleName: String,
        moduleVersion: String,
        state: Int
    ): Observable<BaseResponse<Any>> {
        val params = HashMap<String, String>()
        params["module_name"] = moduleName
        params["module_version"] = moduleVersion
        // state is sent as its decimal string; for example, 2 becomes "2".
        params["state"] = state.toString() + ""

        val req = strMapToJson(params)
        val header = getHeaderMap(null)

        return getCommonBizService()
            .hotUpdateReceipt(header, req)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
    }

    //inbox
    @JvmStatic
    fun getNotice(
        type: String,
        readStatus: String
    ): Observable<BaseResponse<List<NoticeEntity>>> {
        // getUrgencyNotice builds the same body; only the service endpoint differs.
        val params = HashMap<String, String>()
        params["msg_biz_type"] = type
        params["read_status"] = readStatus
        val req = strMapToJson(params)
        val header = getHeaderMap(null)

        return getCommonBizService()
            .getNotice(header, req)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
    }

    @JvmStatic
    fun getUrgencyNotice(
        type: String,
        readStatus: String
    ): Observable<BaseResponse<List<NoticeEntity>>> {
        val params = HashMap<String, String>()
        params["msg_biz_type"] = type
        params["read_status"] = readStatus
        val req = strMapToJson(params)
        val header = getHeaderMap(null)

        return getCommonBizService()
            .getUrgencyNotice(header, req)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
    }


    fun getNearbyStation(
        lat: String,
        lon: String
    ): Observable<BaseResponse<List<StationEntity>>> {
        val params = HashMap<String, String>()
        // Latitude goes to map_y and longitude to map_x, and size is fixed at "1".
        params["map_y"] = lat
        params["map_x"] = lon
        params["size"] = "1"


        val req = strMapToJson(params)
        val header = getHeaderMap(null)
        return getCommonBizService()
            .getNearbyStation(header, req)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
    }

    @JvmStatic
    fun getNearbyStationNew(
        latitude: String?,
        longitude: String?
    ): Observable<BaseResponse<StationEntityNew>> {
        val params = HashMap<String, String?>()
        // Null coordinates are put into the map as null values.
        params["lat"] = latitude
        params["lon"] = longitude
        // service_id is always "01".
        params["service_id"] = "01"

        val req = strMapToJson(params)
        val header = getHeaderMap(null)
        return getCommonBizService()
            .getNearbyStationNew(header, req)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
    }

    @JvmStatic
    fun getStationCongestion(
        opId: String,
        serviceId: String,
        lineNo: String,
        stationNo: String
    ): Observable<BaseResponse<StationCongestionEntity>> {
        // All four identifiers are passed unchanged, with no null or empty handling.
        val params = HashMap<String, String>()
        params["op_id"] = opId
        params["service_id"] = serviceId
        params["line_no"] = lineNo
        params["station_no"] = stationNo

        val req = strMapToJson(params)
        val header = getHeaderMap(null)
        return getCommonBizService()
            .getStationCongestion(header, req)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
    }

    @JvmStatic
    fun updateNoticeStatus(id: String): Observable<BaseResponse<Any>> {
        val params = HashMap<String, String>()
        // The body carries only the id of the notice whose status is updated.
        params["id"] = id
        val req = strMapToJson(params)
        val header = getHeaderMap(null)
        return getCommonBizService()
            .updateNoticeStatus(header, req)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
    }

    @JvmStatic
    fun getNCHealth(userId: String): Observable<BaseResponse<List<NCHealthEntry>>> {

        // The body is empty; the user is identified only by the userId header added below.
        val req = strMapToJson(HashMap())
        val header = getHeaderMap(null)
        header["userId"] = userId

        return getCommonBizService()
            .getNCHealth(header, req)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
    }


}
