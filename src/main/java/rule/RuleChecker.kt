/*
 * Two pure checks on a unit's template id. isVideo compares the id with the video template.
 * isFullScreen chooses full screen unless the template is the half-screen one and an image is
 * present.
 */
package rule

/**
 * How an interstitial is shown, from its unit's template id (the setting's tpl.id) and its image:
 * template 1 shows the image in a half-screen card, template 2 plays the video, any other shows the
 * image full screen.
 */
internal object RuleChecker {

    private const val TEMPLATE_HALF_SCREEN = 1
    private const val TEMPLATE_VIDEO = 2

    /** Whether the offer plays its video (its image then stays as the end card). */
    @Suppress("UNUSED_PARAMETER")
    fun isVideo(templateId: Int, imageUrl: String?): Boolean = templateId == TEMPLATE_VIDEO

    /** Whether the full-screen layout is used; a half-screen card needs an image. */
    fun isFullScreen(templateType: Int, imageUrl: String?): Boolean =
        templateType != TEMPLATE_HALF_SCREEN || imageUrl.isNullOrEmpty()
}
