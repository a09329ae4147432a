/*
 * Shared shape for stored records: required string _id, optional timestamps.
 */
package dev.quamera.rupt.models

interface MongoDocument {
    val _id: String
    val createdAt: String?
    val updatedAt: String?
}
