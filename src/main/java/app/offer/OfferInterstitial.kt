package app.offer

import database.annotation.Entity

/** An interstitial offer: OfferVideo's columns and parsing in its own table. */
@Entity(tableName = "rx_offer_interstitial")
class OfferInterstitial : OfferVideo()
