/*
 * Picks the string resource for an affiliate button and packages it with the affiliate kind and
 * the action URL.
 */
package app.mapper

import app.dto.CallToAction
import app.dto.DtoPlaceAffiliate
import app.gohere.kilivilla.R
import app.model2.AffiliateInfo

object CtaMapper {

    private fun ctaLabelRes(cta: CallToAction) = when (cta) {
        CallToAction.CTA_GET_STARTED -> R.string.get_started
        CallToAction.CTA_LEARN_MORE -> R.string.learn_more
        CallToAction.CTA_TRY_NOW -> R.string.try_now
        CallToAction.CTA_BOOK_NOW -> R.string.book_now
        CallToAction.CTA_ORDER_NOW -> R.string.order_now
        CallToAction.CTA_BUY_NOW -> R.string.buy_now
        CallToAction.CTA_VISIT_NOW -> R.string.visit_now
        CallToAction.CTA_MORE_TIPS -> R.string.more_tips
    }

    /**
     * Unknown providers fall back to order_now, which is the same label tiqets gets.
     */
    private fun providerLabelRes(provider: String) = when (provider) {
        "booking" -> R.string.book_now
        "getyourguide" -> R.string.book_now
        "locals" -> R.string.book_this_tour
        "tiqets" -> R.string.order_now
        else -> R.string.order_now
    }

    /**
     * An explicit ctaButton takes priority. Otherwise the label depends on the provider kind, and
     * with neither set it is visit_now. For example, no ctaButton and kind "locals" gives
     * book_this_tour.
     */
    fun toCta(dto: DtoPlaceAffiliate): AffiliateInfo = AffiliateInfo(
        type = dto.kind,
        url = dto.actionUrl,
        ctaResId = when {
            dto.ctaButton != null -> ctaLabelRes(dto.ctaButton)
            dto.kind != null -> providerLabelRes(dto.kind)
            else -> R.string.visit_now
        },
    )
}
