package nativeicon

import app.offer.OfferBase
import clicklisteners.AdViewEventListener
import k9.JumpClickHandler
import n9.JumpCallback

/**
 * An icon's click-through with its landing page's events. The jump handler opens the landing page
 * with the system, outside the app, so no in-app page is there to report to viewListener.
 */
internal fun JumpClickHandler.handleClick(
    offer: OfferBase,
    callback: JumpCallback,
    inApp: Boolean,
    viewListener: AdViewEventListener
) = handle(offer, callback)
