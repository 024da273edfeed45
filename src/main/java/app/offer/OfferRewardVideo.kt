/*
 * Stores video offers in their own table and adds no fields.
 */
package app.offer

import database.annotation.Entity

@Entity(tableName = "rx_offer_reward_video")
class OfferRewardVideo : OfferVideo()
