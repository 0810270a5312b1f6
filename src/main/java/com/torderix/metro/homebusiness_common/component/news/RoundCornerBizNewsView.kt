/*
 * A FrameLayout that inflates the news layout and asks for the current city's home news list each
 * time it is attached to a window. It passes the result to the inner round-corner news widget.
 * setMenuData should run before attachment, because showNews writes the list into the stored
 * ModuleGroupV3 and then hands that group to the widget. If no group is set, the widget receives
 * null. The request's Disposable is kept in mNewsDisposable so that onDetachedFromWindow can
 * cancel it. Tapping an item routes to the url of the entry at that position.
 */
package com.torderix.metro.homebusiness_common.component.news

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import com.torderix.metro.base.mvp.consumer.BaseApiResultConsumer
import com.torderix.metro.basebiz.api.entity.ModuleGroupV3
import com.torderix.metro.basebiz.api.entity.NewsEntity
import com.torderix.metro.bwtadui.api.BannerApi
import com.torderix.metro.homebusiness_common.R
import com.torderix.metro.homepage.newui.ContainerPresenter
import com.torderix.metro.logger.Logger
import com.torderix.metro.sharedata.CityManager
import com.torderix.metro.sharedata.model.BaseResponse
import com.torderix.msx.uiwidget.components.news.NewsViewRoundCorner
import com.torderix.router.Router
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer

class RoundCornerBizNewsView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) :
    FrameLayout(context, attrs, defStyleAttr) {
    /**
     * The lookup is lazy, so it runs on first use, after the init block has inflated the layout
     * that contains this id.
     */
    private val newsView by lazy {
        findViewById(R.id.hp_news_round_corner) as NewsViewRoundCorner
    }
    private var moduleGroup: ModuleGroupV3? = null
    init {
        inflate(context, R.layout.home_business_news_layout, this)
    }

    private var mNewsDisposable: Disposable? = null

    /**
     * This runs on both success and failure; on failure the list is null, so the group's news is
     * cleared before the widget is redrawn. The click listener captures this same list, so a
     * position maps to the entry that was shown. With a null list, the entity and its url are
     * null.
     */
    private fun showNews(newsEntityList: List<NewsEntity>?) {
        moduleGroup?.setBizNews(newsEntityList)
        newsView.setData(moduleGroup)
        newsView.setOnListItemClickListener{
            val entity = newsEntityList?.get(it)
            Router.getInstance()
                .buildWithUrl(entity?.url)
                .navigation()
        }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        getNews()
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // If no request was started, mNewsDisposable is null: `isDisposed != true` holds, but the
        // safe-call dispose does nothing. An already disposed subscription is left alone.
        if (mNewsDisposable?.isDisposed != true) {
            mNewsDisposable?.dispose()
        }
    }

    fun setMenuData(moduleGroup: ModuleGroupV3) {
        this.moduleGroup = moduleGroup
    }

    /**
     * 获取资讯
     */
    private fun getNews() {
        // The position is "INDEX" and the city id is turned into a string. The result replaces any
        // earlier subscription reference, and each new attachment starts a fresh request.
        mNewsDisposable = BannerApi.getHomeList(
            "INDEX", "${CityManager.getCurrCityId()}", ""
        )
            .subscribe(object : BaseApiResultConsumer<BaseResponse<MutableList<NewsEntity>>>() {
                override fun accept(response: BaseResponse<MutableList<NewsEntity>>) {
                    showNews(response.result)
                }


            }, Consumer { throwable ->
                showNews(null)
                Logger.i(
                    "home_list",
                    ContainerPresenter::class.java.name,
                    "getNews",
                    String.format("getNews error %1\$s, msg:%2\$s", throwable.toString(), throwable.message)
                )
            })
    }
}
