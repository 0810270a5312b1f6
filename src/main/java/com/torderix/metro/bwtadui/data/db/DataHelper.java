/*
 * Buffers advertisement event records in a local SQLite table through UpdateAdvertDao and decides
 * when to send them in batches through BwtAdvertDataHelper.updateLogs. Database reads, writes and
 * upload checks are queued on one single-thread executor, so they run one after another in the
 * order they were submitted. A batch is sent when more than 99 events have been counted in this
 * process, or when more than 60 seconds have passed since the last saved upload time. Rows picked
 * for upload are set to state 1 and are removed only when clearIds is called. The mUploading flag
 * stops a second batch from starting until the upload callback reports done.
 */
package com.torderix.metro.bwtadui.data.db;

import android.content.Context;
import android.text.TextUtils;

import com.torderix.metro.bwtadui.api.entity.UpdateAdvert;
import com.torderix.metro.bwtadui.api.entity.UpdateAdvertInfo;
import com.torderix.metro.bwtadui.data.BwtAdvertDataHelper;
import com.torderix.metro.bwtadui.data.BwtAdvertSpUtil;
import com.torderix.metro.logger.Logger;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class DataHelper {
    private static DataHelper mInstance;

    public static DataHelper getInstance() {
        if (mInstance == null) {
            mInstance = new DataHelper();
        }
        return mInstance;
    }

    private boolean mUploading;//标记上传状态，上传过程中不再进行上传
    /**
     * One worker thread runs every queued task in order, so a check task queued in addEvent
     * finishes before the insert queued after it.
     */
    private ExecutorService mSingleThreadExecutor = Executors.newSingleThreadExecutor();

    /**
     * Counts events added since the last clearIds or reduce. It is kept only in memory, starts at
     * 0 in each process and is never read back from the database.
     */
    private int mEventCount = 0;


    /**
     * 向数据库中添加数据
     *
     * @param context
     * @param updateAdvert
     */
    private synchronized void addEventToDataBase(final Context context, final UpdateAdvert updateAdvert) {
        // The insert runs later on the executor, so the caller returns before the row exists. An
        // exception is only printed, and the event is then not stored.
        mSingleThreadExecutor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    UpdateAdvertDao.getInstance(context).addUpdateAdvert(updateAdvert);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * 添加事件，并判断上传时机
     *
     * @param context
     * @param updateAdvert
     */
    public synchronized void addEvent(final Context context, final UpdateAdvert updateAdvert) {
        // The task below reads the count when it runs, not when it is queued, so calls made in the
        // meantime are included.
        mEventCount += 1;
        // While a batch is in flight the event is only stored, and no upload check is queued.
        if (mUploading) {
            addEventToDataBase(context, updateAdvert);
        } else {
            //一次就可以直接判断上传时机，然后再执行相关操作
            mSingleThreadExecutor.execute(new Runnable() {
                @Override
                public void run() {
                    try {
                        // Example: after 100 addEvent calls with no reduce or clearIds in between,
                        // mEventCount is 100, and the batch is sent whatever the time.
                        if (mEventCount > 99) {
                            // State-0 rows are read before they are marked. The current event is
                            // not among them, because its insert is queued after this task.
                            List<UpdateAdvertInfo> uploadInfos = UpdateAdvertDao.getInstance(context).getNeedUploadInfos(0);
                            // Every row with event_time earlier than now becomes state 1. If
                            // uploadEvents then returns early because another batch is in flight,
                            // these rows stay at state 1, and only checkUploadOnStartApp reads
                            // state 1.
                            UpdateAdvertDao.getInstance(context).hasAddToUpdateList(System.currentTimeMillis());//更新数据
                            uploadEvents(context, uploadInfos);
                        } else {
                            long updateAdvertsCacheTime = BwtAdvertSpUtil.getUploadCacheTime(context);//上一次的更新的时间
                            // A cache time of zero or less means no upload time has been saved.
                            // Example: saved time t and now t+60001 gives 60001 > 60000, so the
                            // upload runs. Math.abs also treats a saved time lying in the future
                            // as elapsed once it is more than 60 seconds away.
                            if (updateAdvertsCacheTime <= 0 || Math.abs(System.currentTimeMillis() - updateAdvertsCacheTime) > 60000L) {
                                List<UpdateAdvertInfo> uploadInfos = UpdateAdvertDao.getInstance(context).getNeedUploadInfos(0);
                                UpdateAdvertDao.getInstance(context).hasAddToUpdateList(System.currentTimeMillis());//更新数据
                                uploadEvents(context, uploadInfos);
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
            // Queued after the check task, so this event waits for a later batch.
            addEventToDataBase(context, updateAdvert);
        }
    }

    /**
     * 判断需不需要上传
     *
     * @param context
     */
    public synchronized void checkUpload(final Context context) {
        if (mUploading) {//如果当前正在上传则，直接返回
            return;
        }
        //执行一个线程，依据阀值判断，以及时间的判断 然后再执行相关的操作
        mSingleThreadExecutor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    UpdateAdvertDao dao = UpdateAdvertDao.getInstance(context);
                    final List<UpdateAdvertInfo> updateAdvertInfos = dao.getNeedUploadInfos(0);
                    // The size is used only for the > 99 threshold. A null or empty list gives 0.
                    final int updateAdvertsSize = updateAdvertInfos == null || updateAdvertInfos.isEmpty() ? 0 : updateAdvertInfos.size();
                    //1、获取缓存时间
                    long updateAdvertsCacheTime = BwtAdvertSpUtil.getUploadCacheTime(context);
                    //2、判断时间
                    if (updateAdvertsCacheTime <= 0) {//表示第一次
                        // On the first run the time is saved and the pending rows are sent, even
                        // when there are none. uploadEvents returns early on an empty list without
                        // saving the time again.
                        BwtAdvertSpUtil.saveUpdateAdvertsCacheTime(context, System.currentTimeMillis());
                        UpdateAdvertDao.getInstance(context).hasAddToUpdateList(System.currentTimeMillis());//更新数据
                        uploadEvents(context, updateAdvertInfos);
                    } else {
                        if (Math.abs(System.currentTimeMillis() - updateAdvertsCacheTime) > 60000L//间隔时间阀值判断
                                || updateAdvertsSize > 99) {//未上传数据阀值判断
                            UpdateAdvertDao.getInstance(context).hasAddToUpdateList(System.currentTimeMillis());//更新数据
                            uploadEvents(context, updateAdvertInfos);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * 启动app 数据上传
     *
     * @param context
     */
    public synchronized void checkUploadOnStartApp(final Context context) {
        if (mUploading) {//如果当前正在上传则，直接返回
            return;
        }
        mSingleThreadExecutor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    // Sends rows that are already at state 1, such as rows marked by an earlier
                    // check and not yet cleared, without changing their state.
                    List<UpdateAdvertInfo> uploadInfos = UpdateAdvertDao.getInstance(context).getNeedUploadInfos(1);
                    uploadEvents(context, uploadInfos);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * 上传统计数据
     *
     * @param context
     */
    private synchronized void uploadEvents(Context context, final List<UpdateAdvertInfo> updateAdvertInfos) {
        // checkData drops null entries and entries with an empty advertisement id. A null or empty
        // result means nothing is sent, no time is saved and the flag is not set.
        final List<UpdateAdvertInfo> uploads = checkData(updateAdvertInfos);
        if (uploads == null || uploads.isEmpty() || mUploading) return;
        // This is the size of the unfiltered list, so reduce also subtracts entries that checkData
        // dropped.
        final int size = updateAdvertInfos.size();
        //保存上一次的时间
        BwtAdvertSpUtil.saveUpdateAdvertsCacheTime(context, System.currentTimeMillis());
        // The flag is set before updateLogs so that any addEvent or check during the upload only
        // stores events. Only the done callback clears it.
        mUploading = true;
        //调用统一接口 进行上传
        BwtAdvertDataHelper.updateLogs(context, uploads, new UploadCallBack() {
            @Override
            public void done() {
                // Example: mEventCount 120 and a batch of 100 rows leave 20 once done runs.
                reduce(size);
                mUploading = false;
                Logger.d("i", getClass().getName(), "uploadEvents", "upload size:" + size);
            }
        });
    }

    /**
     * 过滤数据
     *
     * @param updateAdvertInfos
     * @return
     */
    private List<UpdateAdvertInfo> checkData(List<UpdateAdvertInfo> updateAdvertInfos) {
        // Returns null rather than an empty list for null or empty input. uploadEvents checks for
        // both.
        if (updateAdvertInfos == null || updateAdvertInfos.isEmpty()) return null;
        List<UpdateAdvertInfo> uploads = new ArrayList<>();
        for (UpdateAdvertInfo advertInfo : updateAdvertInfos) {
            if (advertInfo != null && !TextUtils.isEmpty(advertInfo.getAdvertisement_id())) {
                uploads.add(advertInfo);
            }
        }
        return uploads;
    }

    /**
     * 成功后更新数据
     *
     * @param size
     */
    private void reduce(int size) {
        // The count can drop below zero when more rows are sent than were counted in this process,
        // for example after checkUploadOnStartApp sends rows stored in an earlier run.
        mEventCount -= size;
    }

    /**
     * 上传成功后 删除数据
     *
     * @param ids
     */
    public synchronized void clearIds(final Context context, final String[] ids) {
        // The in-memory count is reset at once, while the deletes run later on the executor, after
        // any tasks already queued.
        mEventCount = 0;
        mSingleThreadExecutor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    UpdateAdvertDao.getInstance(context).deleteIds(ids);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * uploadEvents passes this to BwtAdvertDataHelper.updateLogs and uses done to clear mUploading
     * and lower the event count.
     */
    public interface UploadCallBack {
        void done();
    }

    public interface UploadCallBackWithData {
        void callback(boolean isSuccess, List<UpdateAdvertInfo> upadteAdvertsData);
    }

}
