package webmodel

/** An offer that an ad web view shows or lands on, named by its unit and offer ids. */
class OfferData(val unitId: String, val offerId: String)
