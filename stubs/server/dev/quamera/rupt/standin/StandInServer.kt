// Stand-in for the SDK's API server, which can't be had here: a small working server for the calls
// the SDK makes (PROJECT.md's API table), keeping projects, accounts, devices, access tokens, event
// streams and challenges in memory. Tests and the README's example run it in their own JVM on
// 127.0.0.1 and a free port; it is compiled for tests only and is no part of the SDK.
package dev.quamera.rupt.standin

import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer

import dev.quamera.rupt.models.AttachedDeviceTypes
import dev.quamera.rupt.models.AttachedDevices
import dev.quamera.rupt.models.Brand
import dev.quamera.rupt.models.ChallengeAttemptData
import dev.quamera.rupt.models.ChallengeChannel
import dev.quamera.rupt.models.ChallengeDetails
import dev.quamera.rupt.models.DeviceLimitState
import dev.quamera.rupt.models.RuptAttachData
import dev.quamera.rupt.models.RuptDetachData
import dev.quamera.rupt.models.RuptDevice
import dev.quamera.rupt.models.RuptDeviceDetails
import dev.quamera.rupt.models.RuptDeviceInfo
import dev.quamera.rupt.models.RuptSignals
import dev.quamera.rupt.models.User
import dev.quamera.rupt.models.ValidateChallengeData

import kotlinx.datetime.Clock
import kotlinx.datetime.Instant
import kotlinx.serialization.encodeToString
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put

import java.net.InetSocketAddress
import java.net.URLDecoder
import java.security.SecureRandom
import java.util.Base64
import java.util.UUID
import java.util.concurrent.CountDownLatch
import java.util.concurrent.Executors

class StandInServer private constructor() {
    class Project(
        val name: String,
        val brand: Brand,
        val overallLimit: Int,
        val computerLimit: Int,
        val tabletLimit: Int,
        val mobileLimit: Int
    ) {
        val id = newId()
    }

    class Account(val project: Project, val user: String) {
        val id = newId()
        var email: String? = null
        var phone: String? = null
        val devices = mutableListOf<Device>()
    }

    class Device(val account: Account, val identifier: String?, val createdAt: Instant) {
        val id = newId()
        var info: RuptDeviceInfo? = null
        var metadata: Map<String, String>? = null
        var updatedAt = createdAt
        val type get() = info?.device?.type ?: "mobile"
    }

    class Challenge(val device: Device) {
        val id = newId()
        /** The last code "sent" to the user, as a text message or an email would carry it. */
        var code: String? = null
        val attempts = mutableListOf<String>()
    }

    private val json = Json { ignoreUnknownKeys = true }
    private val random = SecureRandom()
    private val projects = mutableMapOf<String, Project>()
    private val accounts = mutableListOf<Account>()
    private val tokens = mutableMapOf<String, Device>()
    private val streams = mutableMapOf<String, MutableList<HttpExchange>>()
    private val challenges = mutableMapOf<String, Challenge>()
    /** Every request as "METHOD path", so a caller can tell what reached the server. */
    val requests = mutableListOf<String>()
    /** While set, a detach of this device id waits for the latch, so a test can order the answers. */
    @Volatile
    var heldDetach: Pair<String, CountDownLatch>? = null

    private val server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0).apply {
        executor = Executors.newCachedThreadPool { Thread(it).apply { isDaemon = true } }
        createContext("/") { exchange -> hold(exchange); handle(exchange) }
        start()
    }

    val url = "http://127.0.0.1:${server.address.port}"

    @Synchronized
    fun reset() {
        streams.values.flatten().forEach { it.close() }
        listOf(projects, tokens, streams, challenges).forEach { it.clear() }
        heldDetach = null
        accounts.clear()
        requests.clear()
    }

    @Synchronized
    fun addProject(
        clientId: String,
        name: String,
        brand: Brand = Brand(null, null, false, false),
        overallLimit: Int = 3,
        computerLimit: Int = 0,
        tabletLimit: Int = 0,
        mobileLimit: Int = 0
    ) {
        projects[clientId] = Project(name, brand, overallLimit, computerLimit, tabletLimit, mobileLimit)
    }

    /** Attaches a device of the given type for the account, as another of the user's devices would. */
    @Synchronized
    fun attachDevice(clientId: String, user: String, identifier: String, type: String): Device {
        val info = RuptDeviceInfo(null, RuptDeviceDetails("Acme", type, identifier))
        attach(projects.getValue(clientId), RuptAttachData(RuptSignals(identifier), user, info))
        return accounts.first { it.user == user }.devices.first { it.identifier == identifier }
    }

    @Synchronized
    fun devices(user: String): List<Device> = accounts.firstOrNull { it.user == user }?.devices?.toList() ?: emptyList()

    @Synchronized
    fun challenge(id: String): Challenge? = challenges[id]

    /** Asks the device for a challenge over its open event stream, and returns the challenge id. */
    @Synchronized
    fun challengeDevice(device: Device): String {
        val challenge = Challenge(device).also { challenges[it.id] = it }
        send(device.id, "event: challenge\ndata: ${challenge.id}\n\n", close = false)
        return challenge.id
    }

    /** Detaches the device as another of the user's sessions would. */
    @Synchronized
    fun detachDevice(device: Device) {
        detach(device.account.project, RuptDetachData(device.id, device.account.user))
    }

    @Synchronized
    fun openStreams(deviceId: String): Int = streams[deviceId]?.size ?: 0

    private fun hold(exchange: HttpExchange) {
        val (deviceId, latch) = heldDetach ?: return
        val body = exchange.requestBody.readBytes()
        exchange.setStreams(body.inputStream(), null)
        if (exchange.requestURI.path == "/v2/access/detach" && deviceId in body.decodeToString()) {
            latch.await()
        }
    }

    @Synchronized
    private fun handle(exchange: HttpExchange) {
        val method = exchange.requestMethod
        val path = exchange.requestURI.path
        requests.add("$method $path")
        val body = exchange.requestBody.readBytes().decodeToString()
        val parts = path.trim('/').split('/')
        try {
            if (parts.size == 5 && parts[4] == "listen") {
                return listen(exchange, parts[3])
            }
            val project = projectOf(exchange.requestHeaders.getFirst("Authorization"))
                ?: return respond(exchange, 401, "{}")
            val challenge = if (parts.size >= 3 && parts[1] == "challenge") challenges[parts[2]] else null
            val answer = when {
                method == "POST" && path == "/v2/access" -> attach(project, json.decodeFromString(body))
                method == "POST" && path == "/v2/access/detach" -> detach(project, json.decodeFromString(body))
                method == "POST" && path == "/v2/challenge/attempt" -> attempt(json.decodeFromString(body))
                method == "POST" && path == "/v2/challenge/verify" -> verify(json.decodeFromString(body))
                method == "POST" && path == "/v2/challenge/resend" -> resend(json.decodeFromString(body))
                method == "GET" && challenge != null && parts.size == 3 -> details(challenge)
                method == "GET" && challenge != null && parts.getOrNull(3) == "device-limit" ->
                    json.encodeToString(limitState(challenge.device.account))
                method == "GET" && challenge != null && parts.getOrNull(3) == "devices" ->
                    json.encodeToString(challenge.device.account.devices.map { it.toRuptDevice() })
                else -> null
            }
            respond(exchange, if (answer == null) 404 else 200, answer ?: "{}")
        } catch (exception: IllegalArgumentException) {
            respond(exchange, 400, "{}")
        }
    }

    private fun projectOf(authorization: String?): Project? {
        val credentials = authorization?.removePrefix("Basic ") ?: return null
        // The header carries "client id:" in Base64; the event stream's query carries it plain.
        val plain = if (':' in credentials) {
            credentials
        } else {
            try {
                Base64.getDecoder().decode(credentials).decodeToString()
            } catch (exception: IllegalArgumentException) {
                return null
            }
        }
        return projects[plain.substringBefore(':')]
    }

    private fun attach(project: Project, data: RuptAttachData): String {
        val account = accounts.firstOrNull { it.project == project && it.user == data.user }
            ?: Account(project, data.user).also { accounts.add(it) }
        account.email = data.email
        account.phone = data.phone
        val identifier = data.signals.androidVendorIdentifier
        val now = Clock.System.now()
        val device = account.devices.firstOrNull { it.identifier == identifier }
            ?: Device(account, identifier, now).also { account.devices.add(it) }
        device.info = data.device_info
        device.metadata = data.metadata
        device.updatedAt = now
        val access = UUID.randomUUID().toString()
        tokens[access] = device
        val challenge = if (overLimit(account)) Challenge(device).also { challenges[it.id] = it } else null
        return buildJsonObject {
            put("device", device.id)
            put("access", access)
            challenge?.let { put("challenge", it.id) }
        }.toString()
    }

    private fun overLimit(account: Account): Boolean {
        val state = limitState(account)
        val counts = state.attachedDevices.devices
        return state.attachedDevices.total > state.defaultOverallLimit ||
            listOf(
                state.computerDeviceLimit to counts.computer,
                state.tabletDeviceLimit to counts.tablet,
                state.mobileDeviceLimit to counts.mobile
            ).any { (limit, count) -> limit > 0 && (count ?: 0) > limit }
    }

    private fun limitState(account: Account): DeviceLimitState {
        val project = account.project
        val count = { type: String -> account.devices.count { it.type == type } }
        return DeviceLimitState(
            AttachedDevices(
                account.devices.size,
                AttachedDeviceTypes(count("computer"), count("tablet"), count("mobile"))
            ),
            project.overallLimit,
            project.computerLimit,
            project.tabletLimit,
            project.mobileLimit
        )
    }

    private fun listen(exchange: HttpExchange, deviceId: String) {
        val query = exchange.requestURI.rawQuery.orEmpty().split('&').associate {
            URLDecoder.decode(it.substringBefore('='), "UTF-8") to URLDecoder.decode(it.substringAfter('=', ""), "UTF-8")
        }
        val device = tokens[query["access"]]
        if (device?.id != deviceId || projectOf(query["auth"]) != device.account.project) {
            return respond(exchange, 401, "{}")
        }
        exchange.responseHeaders.add("Content-Type", "text/event-stream")
        exchange.sendResponseHeaders(200, 0)
        exchange.responseBody.flush()
        streams.getOrPut(deviceId) { mutableListOf() }.add(exchange)
    }

    private fun send(deviceId: String, event: String, close: Boolean) {
        val open = streams[deviceId] ?: return
        open.toList().forEach { exchange ->
            try {
                exchange.responseBody.write(event.encodeToByteArray())
                exchange.responseBody.flush()
                if (close) {
                    exchange.close()
                    open.remove(exchange)
                }
            } catch (exception: java.io.IOException) {
                open.remove(exchange)
            }
        }
    }

    private fun detach(project: Project, data: RuptDetachData): String? {
        val account = accounts.firstOrNull { it.project == project && it.user == data.user } ?: return null
        val device = account.devices.firstOrNull { it.id == data.device } ?: return null
        account.devices.remove(device)
        tokens.values.removeAll { it == device }
        send(device.id, "data: \"logout\"\n\n", close = true)
        return "{}"
    }

    private fun details(challenge: Challenge): String {
        val account = challenge.device.account
        val channels = listOfNotNull(
            account.phone?.let { ChallengeChannel.text },
            account.email?.let { ChallengeChannel.email }
        )
        return json.encodeToString(
            ChallengeDetails(
                challenge.id,
                dev.quamera.rupt.models.Project(account.project.id, account.project.name),
                account.project.brand,
                User(account.id, account.email, account.phone),
                channels
            )
        )
    }

    private fun attempt(data: ChallengeAttemptData): String? {
        val challenge = challenges[data.challenge] ?: return null
        challenge.attempts.add(data.action)
        if (data.action == "verify") {
            challenge.code = newCode()
        }
        return "{}"
    }

    private fun verify(data: ValidateChallengeData): String? {
        val challenge = challenges[data.challenge] ?: return null
        return (data.code.isNotEmpty() && data.code == challenge.code).toString()
    }

    private fun resend(data: ValidateChallengeData): String? {
        val challenge = challenges[data.challenge] ?: return null
        challenge.code = newCode()
        return "{}"
    }

    private fun newCode() = (0 until 6).joinToString("") { random.nextInt(10).toString() }

    private fun Device.toRuptDevice() =
        RuptDevice(id, null, createdAt, updatedAt, metadata, "active", info, null)

    private fun respond(exchange: HttpExchange, status: Int, answer: String) {
        val bytes = answer.encodeToByteArray()
        exchange.responseHeaders.add("Content-Type", "application/json")
        exchange.sendResponseHeaders(status, bytes.size.toLong())
        exchange.responseBody.use { it.write(bytes) }
    }

    companion object {
        /** One server for the JVM; starting it points the SDK's rupt.base_url at it. */
        val shared: StandInServer by lazy {
            StandInServer().also { System.setProperty("rupt.base_url", it.url) }
        }

        private fun newId() = UUID.randomUUID().toString().replace("-", "").take(24)
    }
}
