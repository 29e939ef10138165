package de.zendedex.app.base.backend.models

/**
 * Calendar resources, id to label, as CalendarResourcesDeserializer reads them.
 */
data class GetCalendarResourcesResponse(val resources: Map<String, String>)
