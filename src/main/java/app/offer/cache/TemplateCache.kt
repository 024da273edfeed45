/*
 * Serves per-unit TemplateEntity values from a MemoryCache placed in front of a DAO from the
 * database singleton. getTemplate fills the memory cache on a database hit. save, from
 * Persistable, updates memory only for units already held and always writes to the DAO.
 */
package app.offer.cache

import app.cache.MemoryCache
import app.cache.Persistable
import app.cache.dao.TemplateDao
import app.database.RxDatabase
import app.offer.TemplateEntity

internal object TemplateCache : Persistable<TemplateEntity> {
  private val templateRepository: TemplateDao = RxDatabase.instance.getTemplateDao()
  private val templateMemoryCache = MemoryCache<String, TemplateEntity>(7)

  fun getTemplate(unitId: String): TemplateEntity {
    return if (templateMemoryCache.containsKey(unitId)) {
      templateMemoryCache[unitId]!!
    } else {
      // A missing template falls back to a fresh default that is not cached.
      templateRepository.getTemplateByUnitId(unitId)?.also { template ->
        templateMemoryCache[unitId] = template
      } ?: TemplateEntity()
    }
  }

  /**
   * Leaves any memory copy unchanged, so getTemplate can keep returning an older entry for that
   * unit.
   */
  fun saveTemplate(template: TemplateEntity) {
    templateRepository.updateOrAddTemplate(template)
  }

  override fun save(data: TemplateEntity) {
    if (templateMemoryCache.containsKey(data.unitId)) {
      templateMemoryCache[data.unitId] = data
    }
    saveTemplate(data)
  }
}
