package nativeicon

import app.offer.OfferBase
import clicklisteners.AdViewEventListener
import k9.JumpClickHandler
import n9.JumpCallback

/**
 * An icon's click-through with its landing page's events: in the app (inApp), the landing page
 * opens in the SDK's web view and its script reports to viewListener; else the system opens it.
 */
internal fun JumpClickHandler.handleClick(
    offer: OfferBase,
    callback: JumpCallback,
    inApp: Boolean,
    viewListener: AdViewEventListener
) = handle(offer, callback, viewListener.takeIf { inApp })
