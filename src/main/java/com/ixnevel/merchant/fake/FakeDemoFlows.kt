/*
 * Two hooks keep the fake engine's replies consistent with what the store has seen. before runs on
 * a request's context and can change store state before that request is answered; shape takes the
 * engine's reply for an operation and returns it unchanged or as a copy with a rewritten body.
 * Both share state through FakeStore: qrWatch, authFlows, refunds, refundRequests, payments and
 * sessions. Order matters: issueQrCode must pass through shape to start a watch that a later
 * getPayment's before can land, and createRefund or createRefundRequest must be shaped before
 * their getters, receipt or notifications can answer the stored facts.
 */
package com.ixnevel.merchant.fake

import com.ixnevel.merchant.core.money.formatMinor
import com.ixnevel.merchant.core.net.gen.Operations
import java.time.DayOfWeek
import java.time.Instant
import java.time.LocalDate
import java.time.ZoneId
import java.time.ZoneOffset
import java.time.format.DateTimeFormatter
import java.util.Locale
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonNull
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive

/**
 * The richer journeys of the demo rail: hooks around the fake engine that
 * keep its replies consistent with what the store remembers.
 *
 *  - QR money arrives: a watched open QR payment succeeds on the next read
 *    of that payment once [QR_PAID_AFTER_MS] have passed since its code was
 *    issued.
 *  - the signup/login desk remembers its plan order, the verified channels
 *    and the channels a code was sent to.
 *  - refund requests and refunds are stored and answered back by their
 *    getters, the refund receipt and the notifications list.
 *
 * Only successful (2xx) JSON-object replies are reshaped; anything else
 * passes through untouched.
 */
object FakeDemoFlows {

    /**
     * How many leading characters of a stored createdAt the refund receipt keeps as its date.
     */
    private const val DATE_CHARS = 10
    /**
     * How many leading characters of a logged complaint's description become its title.
     */
    private const val TITLE_CHARS = 60
    /**
     * Turns System.nanoTime differences into milliseconds.
     */
    private const val NANOS_PER_MS = 1_000_000L

    /** The fields a dispute's response or acceptance changes on the dispute itself. */
    private val DISPUTE_MOVES = setOf("state", "outcome", "outcomeAt", "submittedAt", "expectedDecisionBy")

    /** The hub's count for each dispute state. */
    private val DISPUTE_COUNTS = mapOf("needs_response" to "needsResponse", "in_review" to "inReview", "closed" to "closed")

    /** Payment statuses that count towards the success rate: the ones the bank decided. */
    private val DECIDED = setOf("succeeded", "declined", "reversed")

    /** Basis points in a whole. */
    private const val BPS = 10_000L

    /** The youngest age, in years, at which the service takes an applicant. */
    private const val MIN_AGE = 18L

    /** The length of a Pakistani IBAN. */
    private const val IBAN_LENGTH = 24

    /** How long a watched QR payment waits before it lands. */
    const val QR_PAID_AFTER_MS = 8_000L

    /** The credit's minute in a Raast reference, in UTC (RAAST-2609230642-… was credited at 06:42Z). */
    private val RAAST_MINUTE = DateTimeFormatter.ofPattern("yyMMddHHmm").withZone(ZoneOffset.UTC)

    /**
     * Runs only for payments.getPayment and the payer-reference check, and needs a paymentId
     * param with a qrWatch entry. Example:
     * code issued at time t, read at t+5s gives 5000 < 8000, so the payment stays as it is; read
     * at t+9s lands it.
     */
    fun before(c: Ctx) {
        if (c.op.id != "payments.getPayment" && c.op.id != "raast-qr.checkReference") return
        // The demo's QR estimator: a watched payment lands after its beat.
        val paymentId = c.params["paymentId"] as? String ?: return
        val openedAt = c.store.qrWatch[paymentId] ?: return
        // Integer division truncates, so an elapsed 7999.9 ms counts as 7999 and the payment still
        // waits.
        if ((System.nanoTime() - openedAt) / NANOS_PER_MS < QR_PAID_AFTER_MS) return
        // The watch ends here whether or not the payment is still found or still open, so a
        // payment closed some other way is never landed later.
        c.store.qrWatch.remove(paymentId)
        val payment = c.store.payments.firstOrNull { it.paymentId == paymentId } ?: return
        if (payment.status == "open") {
            payment.method = "raast_qr"
            // The payer's bank names the credit by its minute and the payment's number, the way
            // the world's QR payments are named; the payer-reference check matches it.
            payment.raastReference = "RAAST-" + RAAST_MINUTE.format(c.now) + "-" + payment.paymentId.takeLast(5)
            succeed(c.store, payment)
        }
    }

    /**
     * Non-2xx replies and bodies that are not JSON objects return as the same Reply instance;
     * every rewrite goes through merged, which keeps status, headers and the other reply fields.
     */
    fun shape(c: Ctx, reply: Reply): Reply {
        // A booked video call is found by its later reads, where before there was none.
        if (c.op.id == "kyc.getVideoCall") c.store.edits["videoCall"]?.let { return ok(200, JsonObject(it)) }
        // A checked referral code sent with a sign-up stays with the account it opens.
        if (c.op.id == "auth.startSignup" && reply.status in 200..299) {
            str(c.body?.get("referralCode"))?.let { c.store.edits["signupReferral"] = mapOf("referralCode" to JsonPrimitive(it)) }
        }
        if (reply.status !in 200..299) return reply
        // A revoked session answers 204 with no body, so it is remembered before the body check.
        if (c.op.id == "auth.revokeSession") (c.params["sessionId"] as? String)?.let { c.store.edits["revoked:$it"] = emptyMap() }
        // A removed piece of evidence answers 204 with no body too; its dispute's later reads drop it.
        if (c.op.id == "disputes.removeEvidenceItem") c.params["disputeId"]?.let { id ->
            val seen = c.store.edits["dispute:$id"].orEmpty()
            c.store.edits["dispute:$id"] = seen + ("removed" to JsonArray(arr(seen["removed"]).orEmpty() + JsonPrimitive(c.params["evidenceItemId"])))
        }
        // A removed payout account answers 204 with no body as well; the accounts list drops it.
        if (c.op.id == "payout-accounts.removeAccount") c.params["payoutAccountId"]?.let { c.store.edits["accountRemoved:$it"] = emptyMap() }
        // A void goes through only with an unused void step-up token; without one the service asks
        // for the passcode first, and the key stays free for the retry that carries the token.
        if (c.op.id == "voids.createVoid") {
            val token = c.store.stepUp.tokens[c.headers["x-step-up-token"] ?: ""]
            if (token == null || token.used || token.purpose != "void") return problem(c, "step-up-required", emptyMap(), false)
            token.used = true
        }
        val response = reply.body as? JsonObject ?: return reply
        val store = c.store

        // The desk remembers where it was: the plan order (sms then email by
        // default) and the channels a code went to; nothing reshapes.
        if (c.op.id in loginStarts) {
            // Without a flowId in the reply there is nothing to key the flow by, so nothing is
            // remembered.
            val flowId = str(response["flowId"]) ?: return reply
            // A missing, non-array or empty order, or one with no string entries, falls back to
            // sms then email.
            // A sign-up by email or by a provider starts at the email: a code goes to the typed
            // address, while a provider's address is confirmed first and gets no code yet.
            val via = if (c.op.id == "auth.startSignup") str(c.body?.get("via")) else null
            val emailFirst = via != null && via != "mobile"
            val order = if (emailFirst) listOf("email", "sms") else arr(response["order"])?.mapNotNull { str(it) }
                ?.ifEmpty { null } ?: listOf("sms", "email")
            val flow = Flow(loginStarts.getValue(c.op.id), order)
            // Signup counts a code as sent only to the first channel, while login and reset count
            // every channel. Example: signup with order [email, sms] gives contactSet {email};
            // login with the same order gives {email, sms}.
            if (flow.kind != "signup") flow.contactSet += order
            else if (via == null || via == "mobile" || via == "email") flow.contactSet += order.first()
            // A reset names no mobile: its codes go to the number the merchant's login was started
            // with. A join's go to the number its invite was sent to.
            val mobile = str(c.body?.get("mobile")) ?: str(response["destinationMasked"])
                ?: store.authFlows.values.lastOrNull { it.mobile != null }?.mobile
            // A second start with the same flowId replaces the earlier flow, dropping its verified
            // channels.
            store.authFlows[flowId] = flow
            flow.email = str(c.body?.get("email"))
            flow.mobile = mobile?.takeIf { flow.kind in setOf("signup", "login", "reset", "join") }
            // The SMS code goes to the typed mobile, named masked where the reply names it.
            if (!emailFirst) return flow.mobile?.let { m ->
                merged(reply, response + listOf("codeSentTo", "smsTo").filter { it in response }.associateWith { JsonPrimitive(Behaviours.maskPhone(m)) })
            } ?: reply
            val steps = order.map { ch ->
                JsonObject(mapOf("channel" to JsonPrimitive(ch), "status" to JsonPrimitive(if (ch in flow.contactSet) "code_sent" else "pending")))
            }
            return merged(
                reply,
                response + mapOf(
                    "order" to JsonArray(order.map { JsonPrimitive(it) }),
                    "steps" to JsonArray(steps),
                    "next" to JsonPrimitive(if (via == "email") "enter_code" else "confirm_email"),
                    "codeSentTo" to (flow.email?.let { JsonPrimitive(Behaviours.maskEmail(it)) } ?: JsonNull),
                ),
            )
        }

        return when (c.op.id) {
            // A channel's code landed: the codes confirmed, the plan walks on.
            "auth.verifyFlowCode" -> verified(c, reply, response).also { securityContactCommitted(c, it) }
            // A remembered flow's rows tell what the desk holds, so the email step sees the
            // verified mobile; each row keeps the fixture's row for its channel.
            "auth.getFlow" -> {
                val flow = store.authFlows[c.params["flowId"]] ?: return reply
                val rows = arr(response["steps"]).orEmpty().filterIsInstance<JsonObject>()
                val steps = flow.order.map { channel ->
                    val status = when (channel) {
                        in flow.verified -> "verified"
                        in flow.contactSet -> "code_sent"
                        else -> "pending"
                    }
                    val base = rows.firstOrNull { str(it["channel"]) == channel } ?: JsonObject(emptyMap())
                    val sentTo = flow.sentTo(channel)
                    JsonObject(base + mapOf("channel" to JsonPrimitive(channel), "status" to JsonPrimitive(status)) + listOfNotNull(sentTo?.let { "sentTo" to JsonPrimitive(it) }))
                }
                merged(reply, response + mapOf("steps" to JsonArray(steps), "next" to JsonPrimitive(signinNext(flow))) + signinPaused(flow))
            }
            // A revoked session is signed out, so the list leaves it out.
            "auth.listSessions" -> unmarked(store, reply, response, "revoked", "sessionId")
            // Biometric unlock shows as it was last switched, and a phone signed out or switched
            // off is no longer among the other phones signed in.
            "security.getOverview" -> merged(reply, response + store.edits["biometric"].orEmpty() + devicesSignedInOthers(store, response))
            // A connected provider stays connected: the list shows it as connect answered it, for
            // the provider asked.
            "security.connectLoginMethod" -> {
                val connected = response + listOfNotNull(c.body?.get("provider")?.let { "type" to it })
                str(connected["type"])?.let { store.edits["login:$it"] = connected }
                merged(reply, connected)
            }
            "security.listLoginMethods" -> merged(
                reply,
                response + ("methods" to JsonArray(arr(response["methods"]).orEmpty().map { m ->
                    store.edits["login:${str(obj(m)?.get("type"))}"]?.let { JsonObject(obj(m).orEmpty() + it) } ?: m
                })),
            )
            // An alert the owner says was theirs no longer needs attention: the alerts leave it out,
            // and its own reads show it acknowledged.
            "security.acknowledgeAlert" -> {
                c.params["alertId"]?.let { store.edits["alertSeen:$it"] = mapOf("state" to JsonPrimitive("acknowledged")) }
                reply
            }
            "security.listAlerts" -> unmarked(store, reply, response, "alertSeen", "alertId")
            "security.getAlert" -> merged(reply, response + (store.edits["alertSeen:${c.params["alertId"]}"] ?: return reply))
            // The unlock code holds only if it is the code the fake's flows accept; a wrong one
            // answers as the wrong_code fixture does.
            "security.verifyUnlockCode" ->
                if (str(c.body?.get("unlockCode")) == flowCode(store)) reply
                else problem(c, "wrong-code", obj(store.data.fixturesOf(c.op)["wrong_code"]?.second).orEmpty(), storable = false)
            // Securing the account signs out every other phone still signed in and ends the web
            // sessions still open, as their own sign-outs do; the answer counts only those.
            "security.secureAccount" -> {
                val phones = devicesOthersSignedIn(store)
                val ids = phones.map { str(it["deviceId"]) }
                devicesMark(store, phones, "signed_out")
                val web = arr(obj(store.data.fixturesOf(Operations.authListSessions)["default"]?.second)?.get("items")).orEmpty()
                    .mapNotNull { obj(it) }.filter { str(it["kind"]) == "web" && "revoked:${str(it["sessionId"])}" !in store.edits }
                web.forEach { store.edits["revoked:${str(it["sessionId"])}"] = emptyMap() }
                merged(reply, response + mapOf(
                    "signedOutDevices" to JsonArray(arr(response["signedOutDevices"]).orEmpty().filter { str(obj(it)?.get("deviceId")) in ids }),
                    "webSessionsRevoked" to JsonPrimitive(web.size),
                ))
            }
            // A contact change is for the kind and value typed, and a malformed one is refused: the
            // new contact gets the first code and the contact kept confirms it. Its codes are
            // checked as the sign-in codes are, and the last one writes the new contact, which the
            // profile reads show from then on.
            "me.startContactChange" -> securityContactChange(c, reply, response)
            // The profile is the signed-in user's: an invitee who joined as a cashier reads a
            // cashier's profile, not the one the scenario replays for its own role.
            "me.getMe" -> {
                val role = c.session?.roles?.firstOrNull()
                val own = if (role == null || str(obj(response["user"])?.get("role")) == role) response
                    else obj(store.data.fixturesOf(c.op)["role_$role"]?.second) ?: response
                merged(reply, own + ("user" to JsonObject(obj(own["user"]).orEmpty() + store.edits["myContacts"].orEmpty())))
            }
            "me.getProfile" -> merged(reply, response + (store.edits["myContacts"] ?: return reply))
            // A started closure waits for its SMS and email codes, checked as the sign-in codes are.
            "account.startClosure" -> {
                val flowId = str(response["flowId"]) ?: return reply
                val order = arr(response["steps"]).orEmpty().mapNotNull { str(obj(it)?.get("channel")) }
                store.authFlows[flowId] = Flow("close", order).apply { contactSet += order }
                reply
            }
            // A cancelled invite and a removed member leave the team, so its list no longer shows them.
            "team.cancelInvite", "team.removeMember" -> {
                (c.params["inviteId"] ?: c.params["memberId"])?.let { store.edits["gone:$it"] = emptyMap() }
                // A removal names the member asked and signs out the phones they used.
                c.params["memberId"]?.let { id ->
                    val phones = devicesOfShop(store).filter { str(obj(it["user"])?.get("memberId")) == id }
                    devicesMark(store, phones, "signed_out")
                    merged(reply, response + mapOf("memberId" to JsonPrimitive(id), "devicesSignedOut" to devicesRefs(store, phones)))
                } ?: reply
            }
            // A sent invite is kept as typed (name, contact, role) under an id of its own; its
            // reads and the team list show it from then on.
            "team.createInvite" -> {
                val asked = c.body ?: return reply
                val contact = str(asked["contact"]) ?: return reply
                val last = str(response["inviteId"]) ?: return reply
                val id = generateSequence(1) { it + 1 }.map { countedOn(last, it) }.first { "invite:$it" !in store.edits }
                store.edits["invite:$id"] = teamContact(contact) + mapOf(
                    "expiresAt" to (response["expiresAt"] ?: return reply),
                    "inviteId" to JsonPrimitive(id),
                    "invitedAt" to JsonPrimitive(FakeEngineJson.iso(c.now)),
                    "name" to (asked["name"] ?: return reply),
                    "role" to (asked["role"] ?: return reply),
                    "state" to JsonPrimitive("pending"),
                )
                merged(reply, teamSent(response, store.edits.getValue("invite:$id")))
            }
            // An invite's edited contact or role stays on the same invite.
            "team.updateInvite" -> {
                val id = c.params["inviteId"] ?: return reply
                val asked = c.body.orEmpty().filterValues { it !is JsonNull }
                store.edits["invite:$id"] = store.edits["invite:$id"].orEmpty() + listOfNotNull(asked["role"]?.let { "role" to it }) +
                    (str(asked["contact"])?.let { teamContact(it) } ?: emptyMap())
                merged(reply, teamSent(response + ("inviteId" to JsonPrimitive(id)), store.edits.getValue("invite:$id")))
            }
            "team.resendInvite" -> c.params["inviteId"]?.let { id ->
                merged(reply, response + ("inviteId" to JsonPrimitive(id)) +
                    listOfNotNull(store.edits["invite:$id"]?.get("contactMasked")?.let { "sentToMasked" to it }))
            } ?: reply
            "team.getInvite" -> merged(reply, response + (store.edits["invite:${c.params["inviteId"]}"] ?: return reply))
            // A new role is the member asked's, and their reads and the team list show it.
            "team.updateMember" -> {
                val id = c.params["memberId"] ?: return reply
                val role = c.body?.get("role") ?: return reply
                store.edits["role:$id"] = mapOf("role" to role)
                merged(reply, response + mapOf("memberId" to JsonPrimitive(id), "role" to role))
            }
            "team.getMember" -> c.params["memberId"].let { id ->
                merged(reply, response + store.edits["access:$id"].orEmpty() + store.edits["role:$id"].orEmpty())
            }
            // The invite an invitee previews is the one they accept, so its role is the one they join in.
            "team.getInviteByToken" -> {
                response["role"]?.let { store.edits["joinInvite"] = mapOf("role" to it) }
                reply
            }
            // A phone takes the name typed for it, and the phones list shows it from then on.
            "devices.renameDevice" -> {
                val label = c.body?.get("label") ?: return reply
                c.params["deviceId"]?.let { store.edits["device:$it"] = mapOf("label" to label) }
                merged(reply, response + ("label" to label))
            }
            "devices.listDevices" -> {
                val items = arr(response["items"]).orEmpty().map { d ->
                    store.edits["device:${str(obj(d)?.get("deviceId"))}"]?.let { JsonObject(obj(d).orEmpty() + it) } ?: d
                }
                // The active count follows the phones still signed in.
                merged(reply, response + mapOf("items" to JsonArray(items), "activeCount" to JsonPrimitive(items.count { str(obj(it)?.get("state")) == "active" })))
            }
            "devices.getDevice" -> {
                val edit = store.edits["device:${c.params["deviceId"]}"] ?: return reply
                val out = str(edit["state"])?.let { "sessionState" to JsonPrimitive("signed_out") }
                merged(reply, response + edit + listOfNotNull(out))
            }
            // A phone switched off stops its own terminal and is signed out; the phones list and
            // Security show it so.
            "devices.deactivateDevice" -> {
                val phone = devicesOfShop(store).firstOrNull { str(it["deviceId"]) == c.params["deviceId"] } ?: return reply
                val terminal = obj(phone["terminal"])?.let {
                    JsonObject(it + mapOf("state" to JsonPrimitive("stopped"), "stoppedAt" to JsonPrimitive(FakeEngineJson.iso(c.now))))
                }
                devicesMark(store, listOf(phone), "deactivated", terminal)
                merged(reply, response + listOfNotNull("deviceId" to phone.getValue("deviceId"), terminal?.let { "terminal" to it }))
            }
            "devices.signOutDevice" -> {
                val phone = devicesOfShop(store).firstOrNull { str(it["deviceId"]) == c.params["deviceId"] } ?: return reply
                devicesMark(store, listOf(phone), "signed_out")
                merged(reply, response + ("deviceId" to phone.getValue("deviceId")))
            }
            // Every other phone still signed in is signed out, and the answer names those.
            "devices.signOutOtherDevices" -> {
                val phones = devicesOthersSignedIn(store)
                val refs = devicesRefs(store, phones)
                devicesMark(store, phones, "signed_out")
                merged(reply, response + mapOf("count" to JsonPrimitive(phones.size), "signedOut" to refs))
            }
            // A paused or resumed member's access is what the team list shows for them.
            "team.pauseMember", "team.resumeMember" -> {
                c.params["memberId"]?.let { id -> response["access"]?.let { store.edits["access:$id"] = mapOf("access" to it) } }
                reply
            }
            "team.listMembers" -> {
                // Invites sent since join the fixture's pending ones, oldest first; every row
                // shows its kept edits and carries only the fields a row has.
                val fixed = arr(response["invites"]).orEmpty().mapNotNull { str(obj(it)?.get("inviteId")) }
                val rowKeys = setOf("contactMasked", "expiresAt", "inviteId", "name", "role", "state")
                val sent = store.edits.keys.filter { it.startsWith("invite:") && it.removePrefix("invite:") !in fixed }
                    .map { JsonObject(store.edits.getValue(it).filterKeys { k -> k in rowKeys }) }
                val lists = listOf("invites" to "inviteId", "members" to "memberId").associate { (list, id) ->
                    list to JsonArray(
                        (arr(response[list]).orEmpty() + if (list == "invites") sent else emptyList())
                            .filter { "gone:${str(obj(it)?.get(id))}" !in store.edits }
                            .map { m ->
                                val key = str(obj(m)?.get(id))
                                val edit = store.edits["access:$key"].orEmpty() + store.edits["role:$key"].orEmpty() +
                                    store.edits["invite:$key"].orEmpty()
                                JsonObject((obj(m).orEmpty() + edit).filterKeys { it in obj(m).orEmpty() })
                            },
                    )
                }
                merged(reply, response + lists + ("count" to JsonPrimitive(lists.getValue("members").size)))
            }
            // An open payment's QR is watched from now on; [before] lands it.
            "raast-qr.issueQrCode" -> {
                val start = payment(c)
                if (start != null && start.status == "open") {
                    // Issuing again for the same payment restarts its clock; nanoTime is
                    // monotonic, so wall-clock changes do not shift the landing.
                    store.qrWatch[start.paymentId] = System.nanoTime()
                }
                // The code charges what its payment asks, whatever amount the fixture holds.
                val qr = obj(response["qrCode"])
                if (start == null || qr == null) reply
                else merged(reply, response + ("qrCode" to JsonObject(qr + ("amountMinor" to JsonPrimitive(start.amountMinor)))))
            }
            // The flow completes with a session the store holds for the
            // user's role; the desk is finished, so the bookmark leaves.
            "auth.completeFlow" -> {
                // A run or a repeat is too easy to guess, so the flow asks for another passcode.
                if (str(c.body?.get("newPasscode"))?.let(::signinTrivial) == true) return problem(c, "passcode-too-simple", emptyMap(), false)
                val session = obj(response["session"]) ?: return reply
                // A user without a role string is treated as an owner; an invitee joins in the
                // role their invite offers.
                val role = teamJoinRole(c) ?: str(obj(response["user"])?.get("role")) ?: "owner"
                // known returns null when the reply's token is already held by the store; then the
                // reply and the flow bookmark are both left as they are.
                val token = known(store, str(session["accessToken"]), role)
                    ?: return reply
                // The passcode the flow set is the one the next unlock is checked against, and a
                // lock from the wrong tries before the reset is lifted with it.
                val user = store.sessions.getValue(token)
                str(c.body?.get("newPasscode"))?.let { new ->
                    store.stepUp.passcodeOf(user.tenantId, user.principalId).apply { value = new; lockedUntilMs = null; triesLeft = maxTries }
                }
                (c.params["flowId"] as? String)?.let { store.authFlows.remove(it) }
                merged(
                    reply,
                    response + mapOf(
                        "session" to JsonObject(session + ("accessToken" to JsonPrimitive(token))),
                        "user" to JsonObject(obj(response["user"]).orEmpty() + mapOf("role" to JsonPrimitive(role), "userId" to JsonPrimitive(user.principalId))),
                    ),
                )
            }
            // A passcode unlock holds only with the passcode of the user the session names: a
            // wrong one spends a try, and the last try locks, as a step-up's passcode does.
            "auth.createSession" -> {
                // The accepted legal changes no longer count as pending.
                val unlocked = long(response["pendingLegalChanges"])?.let { pending ->
                    merged(reply, response + ("pendingLegalChanges" to JsonPrimitive(maxOf(0, pending - store.edits.keys.count { it.startsWith("legalAccepted:") }))))
                } ?: reply
                val passcode = str(c.body?.get("passcode")) ?: return unlocked
                val user = store.sessions[str(obj(response["session"])?.get("accessToken"))] ?: return unlocked
                val asUser = Ctx(store, c.op, c.method, c.path, user, c.params, c.query, c.headers, c.body, c.requestId, c.now)
                Behaviours.checkProof(asUser, Behaviours.Proof.Passcode(passcode)) ?: unlocked
            }
            // A contact was given: the channel is now sent a code.
            "auth.setFlowContact" -> {
                // Only a flow the store remembers gains a channel. The channel param wins over the
                // reply's channel; when neither is there, the return leaves shape itself with the
                // reply unchanged.
                val flow = store.authFlows[c.params["flowId"]]
                flow?.contactSet?.let { contacts ->
                    val channel = c.params["channel"] as? String ?: str(response["channel"]) ?: return reply
                    contacts.add(channel)
                }
                // A contact is the address or number its codes go to, named masked.
                val value = str(c.body?.get("value")) ?: return reply
                val channel = c.params["channel"] ?: str(response["channel"])
                val sentTo = when (channel) {
                    "email" -> Behaviours.maskEmail(value).also { flow?.email = value }
                    "sms" -> Behaviours.maskPhone(value).also { flow?.mobile = value }
                    else -> return reply
                }
                merged(reply, response + mapOf("channel" to JsonPrimitive(channel), "sentTo" to JsonPrimitive(sentTo)))
            }
            // A code goes to the address or number the flow holds, named masked.
            "auth.sendFlowCode" -> {
                // A contact change's code goes to the contact its flow named for the channel.
                store.edits["contact:${c.params["flowId"]}"]?.get(str(c.body?.get("channel")))?.let {
                    return merged(reply, response + mapOf("channel" to c.body!!.getValue("channel"), "sentTo" to it))
                }
                val flow = store.authFlows[c.params["flowId"]] ?: return reply
                val channel = str(c.body?.get("channel"))
                val sentTo = flow.sentTo(channel) ?: return reply
                merged(reply, response + mapOf("channel" to JsonPrimitive(channel), "sentTo" to JsonPrimitive(sentTo)))
            }
            // An accepted change is kept: the pending list drops it, and the acceptance names the
            // version accepted.
            "legal.acceptDocument" -> {
                str(c.body?.get("changeId"))?.let { store.edits["legalAccepted:$it"] = emptyMap() }
                merged(reply, response + listOfNotNull(
                    c.body?.get("version")?.let { "version" to it },
                    "acceptedAt" to JsonPrimitive(FakeEngineJson.iso(c.now)),
                ))
            }
            "legal.listPendingChanges" -> unmarked(store, reply, response, "legalAccepted", "changeId")
            // A declined request is no longer pending, so its notice leaves
            // the notifications, and its later reads give the reason it was declined for.
            "refund-requests.declineRefundRequest" -> {
                // An unknown request id changes nothing; a declined request stops being pending,
                // so notifications no longer list it.
                val stored = store.refundRequests[c.params["refundRequestId"]]
                stored?.status = "declined"
                val reason = c.body?.get("reason") ?: return reply
                stored?.declineReason = str(reason)
                merged(reply, response + ("refundRequest" to JsonObject(obj(response["refundRequest"]).orEmpty() + ("declineReason" to reason))))
            }
            // A refund approves the request it answers, is stored, and counts
            // against the payment once it is sent or processing.
            "refunds.createRefund" -> {
                // More than the payment has left to refund is refused, as the service refuses it.
                payment(c)?.let { p ->
                    if ((long(c.body?.get("amountMinor")) ?: 0) > p.amountMinor - p.refundedMinor) {
                        val over = obj(store.data.fixturesOf(c.op)["over_remaining"]?.second).orEmpty()
                        return problem(c, "refunds-over-remaining", over.filterKeys { it == "detail" || it == "errors" }, false)
                    }
                }
                // The linked request is approved before any guard below, so it stays approved even
                // when the refund itself is not stored.
                str(c.body?.get("refundRequestId"))
                    ?.let { store.refundRequests[it]?.status = "approved" }
                val target = payment(c) ?: return reply
                val asked = c.body ?: return reply
                val amountMinor = long(asked["amountMinor"]) ?: return reply
                val refund = obj(response["refund"]) ?: return reply
                // Refund ids follow the payment: RF-<payment>, then -1, -2 …
                // for the later refunds of the same payment.
                val suffix = target.paymentId.removePrefix("T-")
                // earlier counts stored refunds of this payment. Example for payment T-A1: the
                // first refund is RF-A1, the second RF-A1-1, the third RF-A1-2.
                val earlier = if (store.refunds.isEmpty()) 0
                    else store.refunds.values.count { it.paymentId == target.paymentId }
                val nth = if (earlier > 0) "-$earlier" else ""
                val record = Refund("RF-$suffix$nth", target.paymentId, amountMinor, FakeEngineJson.iso(c.now))
                store.refunds[record.id] = record
                // A missing or other status stores the refund without counting it against the
                // payment.
                if (str(refund["status"]) in setOf("sent", "processing")) {
                    // Example: a 10000 payment refunded 4000 becomes partly_refunded at 4000; a
                    // further 6000 reaches 10000 and becomes refunded.
                    target.refundedMinor += amountMinor
                    target.refundState =
                        if (target.refundedMinor >= target.amountMinor) "refunded" else "partly_refunded"
                }
                // The stored facts join the reply, so the getter later
                // answers the same fields.
                val optional = buildMap {
                    str(asked["reason"])?.let { put("reason", JsonPrimitive(it)) }
                    str(asked["note"])?.let { put("note", JsonPrimitive(it)) }
                }
                // Later maps win on equal keys, so the record's facts override the engine's
                // refund, and the asked reason and note override both.
                merged(
                    reply,
                    response + mapOf("refund" to JsonObject(refund + record.fields(refund) + optional)),
                )
            }
            // The SDK reported back: an outcome other than approved answers
            // with its own fixture (or not_charged) for this payment; an
            // approved success lands on the payment.
            "payments.completeCardAttempt" -> {
                val target = payment(c) ?: return reply
                val requestedOutcome = str(c.body?.get("sdkOutcome"))
                // A missing outcome or approved goes on to the success path below; any other
                // outcome answers with its own fixture and keeps only the card it read.
                if (requestedOutcome != null && requestedOutcome != "approved") {
                    val resolved = store.data.fixturesOf(c.op)
                    // A fixture entry pairs a status with a body; an unknown outcome falls back to
                    // not_charged, and without either the engine's reply stands.
                    val entry = resolved[requestedOutcome] ?: resolved["not_charged"] ?: return reply
                    val patched = obj(entry.second)?.run {
                        val paymentPart = obj(this["payment"])?.let { JsonObject(it + ("paymentId" to JsonPrimitive(target.paymentId))) }
                        if (paymentPart != null) JsonObject(this + ("payment" to paymentPart)) else this
                    } ?: return reply
                    // A card the bank turned down stays on the payment, so its slip names that card.
                    str(obj(patched["payment"])?.get("sourceMasked"))?.let { target.sourceMasked = it }
                    // The fixture's status replaces the engine's and the problem is cleared, while
                    // the headers, resourceRef and storable are kept.
                    return Reply(entry.first, patched, reply.headers, null, reply.resourceRef, reply.storable)
                }
                val payment = obj(response["payment"]) ?: return reply
                // The card read stays on the payment whatever the bank answered, so a decline
                // slip names it too; a payment already paid keeps the card it was paid with.
                if (target.status != "succeeded") str(payment["sourceMasked"])?.let { target.sourceMasked = it }
                // Only the first success lands, so fees and the update event are not produced
                // twice; card details are copied onto the payment before succeed emits.
                if (str(payment["status"]) == "succeeded"
                    && target.status != "succeeded"
                ) {
                    str(payment["authCode"])?.let { target.authCode = it }
                    succeed(store, target)
                }
                merged(
                    reply,
                    response + mapOf("payment" to JsonObject(payment + ("paymentId" to JsonPrimitive(target.paymentId)))),
                )
            }
            // A payer reference is checked against the credits the bank made: this payment's
            // own reference is credited, another payment's is that payment; any other text is
            // still on its way until this payment's money lands, and not found after.
            "raast-qr.checkReference" -> {
                val target = payment(c) ?: return reply
                val typed = str(c.body?.get("raastReference"))?.trim()
                val named = store.payments.firstOrNull { typed != null && it.raastReference.equals(typed, ignoreCase = true) }
                val result = when {
                    named == target -> "credited"
                    named != null -> "other_payment"
                    target.status == "succeeded" -> "not_found"
                    else -> "in_flight"
                }
                val creditedAt = named?.let { if (it == target) FakeEngineJson.iso(c.now) else it.createdAt }
                merged(reply, response - "creditedAt" + mapOf(
                    "result" to JsonPrimitive(result),
                    "payment" to JsonObject(mapOf("paymentId" to JsonPrimitive((named ?: target).paymentId))),
                ) + listOfNotNull(creditedAt?.let { "creditedAt" to JsonPrimitive(it) }))
            }
            // A quote counts what this run's refunds took from the payment: what is left, and an
            // amount over it is ineligible.
            "refunds.getRefundQuote" -> {
                val target = payment(c) ?: return reply
                if (bool(response["eligible"]) != true) return reply
                val left = maxOf(target.amountMinor - target.refundedMinor, 0L)
                val asked = c.query["amountMinor"]?.firstOrNull()?.toLongOrNull() ?: 0L
                val quote = response + obj(
                    "alreadyRefundedMinor" to target.refundedMinor,
                    "remainingMinor" to left,
                    "fromNextPayoutMinor" to long(response["fromNextPayoutMinor"])?.let { minOf(it, left) },
                    "stillOwedMinor" to long(response["stillOwedMinor"])?.let { minOf(it, left) },
                )
                val refusal = when {
                    left == 0L -> "fully_refunded"
                    asked > left -> "amount_exceeds_remaining"
                    else -> null
                }
                merged(reply, quote + listOfNotNull(refusal?.let { "eligible" to JsonPrimitive(false) }, refusal?.let { "reason" to JsonPrimitive(it) }))
            }
            // The getter answers a stored refund with the facts it was
            // created with.
            "refunds.getRefund" -> {
                // Refunds not created through shape are answered as the engine built them.
                val stored = store.refunds[c.params["refundId"]] ?: return reply
                val refund = obj(response["refund"]) ?: return reply
                merged(reply, response + mapOf("refund" to JsonObject(refund + stored.fields(refund))))
            }
            // The receipt names the refund, its payment, its date and the
            // card the money went back to.
            "refunds.getRefundReceipt" -> {
                val record = store.refunds[c.params["refundId"]] ?: return reply
                val receipt = obj(response["receipt"]) ?: return reply
                val backStory = store.payments.firstOrNull { it.paymentId == record.paymentId }
                merged(
                    reply,
                    response + mapOf(
                        "receipt" to JsonObject(
                            receipt + buildMap {
                                put("refundId", JsonPrimitive(record.id))
                                // The receipt is numbered after its refund: RF-<n> has RFR-<n>.
                                put("receiptNumber", JsonPrimitive("RFR-" + record.id.removePrefix("RF-")))
                                put("paymentId", JsonPrimitive(record.paymentId))
                                put("amountMinor", JsonPrimitive(record.amountMinor))
                                // Receipt date is the leading part of the refund's creation
                                // timestamp.
                                put("date", JsonPrimitive(record.createdAt.take(DATE_CHARS)))
                                // backTo appears only when the payment is still stored and has a
                                // masked source.
                                backStory?.sourceMasked?.let { put("backTo", JsonPrimitive(it)) }
                            }
                        )
                    ),
                )
            }
            // A void reverses the payment asked: it reads voided from now on, and the void built
            // from it is what its later reads answer.
            "voids.createVoid" -> {
                val target = payment(c) ?: return reply
                val void = obj(response["void"]) ?: return reply
                target.status = "voided"
                val made = void + obj(
                    "voidId" to "VD-" + target.paymentId.removePrefix("T-"),
                    "paymentId" to target.paymentId,
                    "amountMinor" to target.amountMinor,
                    "currency" to target.currency,
                    "voidedAt" to FakeEngineJson.iso(c.now),
                )
                store.edits["void:" + str(made["voidId"])] = made
                val paid = obj(response["payment"]).orEmpty() + ("paymentId" to JsonPrimitive(target.paymentId))
                merged(reply, response + mapOf("payment" to JsonObject(paid), "void" to JsonObject(made)))
            }
            "voids.getVoid", "voids.resolveVoid" -> {
                val made = store.edits["void:" + c.params["voidId"]] ?: return reply
                val void = obj(response["void"]) ?: return reply
                merged(reply, response + ("void" to JsonObject(void + made.filterKeys { it in void })))
            }
            // The request is stored so that its getter and the notifications
            // can answer it later.
            "refund-requests.createRefundRequest" -> {
                val target = payment(c) ?: return reply
                val asked = c.body ?: return reply
                val refundRequest = obj(response["refundRequest"]) ?: return reply
                // The id follows the payment, so a second request for the same payment replaces
                // the first in the store.
                val requestId = "RR-" + target.paymentId.removePrefix("T-")
                val stored = RefundRequest(
                    requestId,
                    target.paymentId,
                    long(asked["amountMinor"]) ?: target.amountMinor,
                    str(asked["currency"]) ?: target.currency,
                    str(asked["reason"])
                        ?: str(refundRequest["reason"]) ?: "",
                    str(asked["note"]),
                    FakeEngineJson.iso(c.now),
                )
                store.refundRequests[stored.id] = stored
                // Every stored fact joins the reply.
                merged(
                    reply,
                    response + mapOf(
                        // A request sent with no note carries none, whatever note the fixture has.
                        "refundRequest" to JsonObject(
                            refundRequest - "note" + stored.fields() +
                                mapOf("paymentId" to JsonPrimitive(target.paymentId))
                        )
                    ),
                )
            }
            // The getter answers the stored request, its status and the
            // facts of its payment.
            "refund-requests.getRefundRequest" -> {
                val stored = store.refundRequests[c.params["refundRequestId"]] ?: return reply
                val target = store.payments.firstOrNull { it.paymentId == stored.paymentId } ?: return reply
                val refundRequest = obj(response["refundRequest"]) ?: return reply
                // Entries put later win: stored facts override the reply, the payment's facts
                // override any payment the reply carried, and the stored status is set last so a
                // decline or approval shows.
                val resolved = buildMap<String, JsonElement> {
                    putAll(refundRequest - "note")
                    putAll(stored.fields())
                    val prior = obj(refundRequest["payment"])
                    put(
                        "payment", JsonObject(
                            (prior ?: JsonObject(emptyMap())) + buildMap {
                                put("paymentId", JsonPrimitive(target.paymentId))
                                put("amountMinor", JsonPrimitive(target.amountMinor))
                                put("createdAt", JsonPrimitive(target.createdAt))
                                target.sourceMasked?.let { put("sourceDisplay", JsonPrimitive(it)) }
                            }
                        )
                    )
                    put("status", JsonPrimitive(stored.status))
                }
                merged(reply, response + ("refundRequest" to JsonObject(resolved)))
            }
            // Pending refund requests join the notifications as review
            // notices, shaped from the req_review fixture's review item.
            "notifications.listNotifications" -> {
                // Only pending requests become notices; with none the list is returned as the
                // engine built it.
                val open = store.refundRequests.values.filter { it.status == "pending" }
                if (open.isEmpty()) return readMarked(c, reply)
                // Only owners and managers see the review notices.
                val roles = c.session?.roles
                // A caller without a session sees no notices.
                if (roles == null || roles.none { it == "owner" || it == "manager" }) return readMarked(c, reply)
                // The template is the first item of the req_review fixture whose target screen is
                // refund_review; without one no notices are added.
                val template = c.store.data.fixturesOf(c.op)["req_review"]?.second
                    ?.let { obj(it) }?.get("items")?.let { arr(it) }
                    ?.firstOrNull { str(obj(obj(it)?.get("target"))?.get("screen")) == "refund_review" }
                    ?.let { obj(it) } ?: return readMarked(c, reply)
                val items = arr(response["items"]) ?: return readMarked(c, reply)
                val mirrored = open.map { it.notice(template) }
                // Mirrored notices come before the engine's items.
                return readMarked(c, merged(reply, response + ("items" to JsonArray(mirrored + items))))
            }
            // What is marked read stays read in later lists: the ids asked for, or all up to a
            // moment ("all" is up to now).
            "notifications.markNotificationsRead" -> {
                arr(c.body?.get("ids"))?.mapNotNull { str(it) }?.let { store.readNotifications += it }
                str(c.body?.get("upTo"))?.let { store.notificationsReadUpTo = Instant.parse(it) }
                if (bool(c.body?.get("all")) == true) store.notificationsReadUpTo = c.now
                reply
            }
            // The SDK session charges the payment's own amount and currency.
            "payments.startCardAttempt" -> {
                val target = payment(c) ?: return reply
                val sdkSession = obj(response["sdkSession"]) ?: return reply
                val enriched = sdkSession + mapOf(
                    "amountMinor" to JsonPrimitive(target.amountMinor),
                    "currency" to JsonPrimitive(target.currency),
                )
                merged(reply, response + ("sdkSession" to JsonObject(enriched)))
            }
            // The phone registered as a terminal is the one its receipts name.
            "terminals.registerTerminal" -> {
                obj(response["terminal"])?.let { t -> store.edits["terminal"] = t.filterKeys { it == "model" || it == "tid" } }
                reply
            }
            // A receipt that names another transaction is answered with this
            // payment's facts.
            "receipts.getReceipt" -> {
                val target = payment(c) ?: return reply
                // A receipt that already names this payment passes through.
                if (str(response["transactionId"]) == target.paymentId) return reply
                merged(
                    reply,
                    JsonObject(
                        // The fixture's attempt, authorisation and terminal are another sale's;
                        // only what this payment has goes back on.
                        response - setOf("authorisation", "cardAttemptId", "terminal") + buildMap {
                            // Each receipt has its own number, after its payment's.
                            put("reference", JsonPrimitive("RCP-" + target.paymentId.removePrefix("T-")))
                            // A payment without a card names how it was paid where the card goes.
                            put("sourceMasked", JsonPrimitive(target.sourceMasked ?: paidWith[target.method] ?: ""))
                            c.query["cardAttemptId"]?.firstOrNull()?.let { put("cardAttemptId", JsonPrimitive(it)) }
                            if (target.method == "card_present") store.edits["terminal"]?.let { put("terminal", JsonObject(it)) }
                            put("transactionId", JsonPrimitive(target.paymentId))
                            put("amountMinor", JsonPrimitive(target.amountMinor))
                            put("currency", JsonPrimitive(target.currency))
                            put("occurredAt", JsonPrimitive(target.createdAt))
                            // Methods not in paidWith leave paidWith out.
                            paidWith[target.method]?.let { put("paidWith", JsonPrimitive(it)) }
                            target.authCode?.let { put("authorisation", JsonPrimitive(it)) }
                            // A decline or reversal slip is asked for by its kind, and says so.
                            val kind = c.query["kind"]?.firstOrNull()
                            slipLabels[kind]?.let {
                                put("kind", JsonPrimitive(kind))
                                put("statusLabel", JsonPrimitive(it))
                            }
                        }
                    ),
                )
            }
            // A sent receipt is the one asked for: its channel, kind and language, the typed
            // destination masked, and the payment it is for.
            "receipts.sendReceipt" -> {
                val sent = obj(response["receiptSend"]) ?: return reply
                val asked = c.body ?: return reply
                val to = str(asked["destination"]).orEmpty()
                val masked = if ('@' in to) Behaviours.maskEmail(to) else Behaviours.maskPhone(to)
                merged(
                    reply,
                    response + mapOf(
                        "receiptSend" to JsonObject(
                            sent + buildMap {
                                listOf("channel", "kind", "language").forEach { k -> asked[k]?.let { put(k, it) } }
                                put("maskedDestination", JsonPrimitive(masked))
                                // A refund's receipt names the refund, which the reply already holds.
                                if (str(asked["kind"]) != "refund") payment(c)?.let { put("receiptId", JsonPrimitive(it.paymentId)) }
                            }
                        )
                    ),
                )
            }
            // A token the store does not know is swapped for a merchant
            // session the store holds for the caller's role.
            "auth.refreshSession" -> {
                val requested = str(response["accessToken"])
                // The caller's first role picks the session, or owner when no session or role is
                // present.
                val role = c.session?.roles?.firstOrNull() ?: "owner"
                val token = known(store, requested, role) ?: return reply
                merged(reply, response + mapOf("accessToken" to JsonPrimitive(token)))
            }
            // The typed IBAN decides the check: a Pakistani IBAN is PK plus 22 characters whose
            // check digits hold under mod 97; a good one is masked to its last four, and its bank
            // is the one its bank code names.
            "payout-accounts.validateIban" -> {
                val iban = str(c.body?.get("iban")).orEmpty()
                val errors = buildList {
                    if (!iban.startsWith("PK")) add("country")
                    if (iban.length != IBAN_LENGTH) add("length") else if (!ibanSums(iban)) add("check_digits")
                }
                if (errors.isEmpty()) {
                    val code = iban.substring(4, 8)
                    val bank = JsonPrimitive(ibanBanks[code] ?: code)
                    store.edits["ibanBank"] = mapOf("institution" to bank)
                    merged(reply, response + mapOf(
                        "accountNumberMasked" to JsonPrimitive("•• " + iban.takeLast(4)),
                        "bankCode" to JsonPrimitive(code),
                        "bankName" to bank,
                    ))
                } else {
                    merged(reply, mapOf("valid" to JsonPrimitive(false), "errors" to JsonArray(errors.map(::JsonPrimitive))))
                }
            }
            // The sales figures are counted from the shop's payments of the asked period: today,
            // this week from Monday or this month, by Karachi business day.
            "reports.getSalesSummary" -> {
                val today = LocalDate.parse(FakeMoney.businessDay(FakeEngineJson.iso(c.now)))
                val period = c.query["period"]?.firstOrNull()
                val from = when (period) {
                    "today" -> today
                    "week" -> today.with(DayOfWeek.MONDAY)
                    "month" -> today.withDayOfMonth(1)
                    else -> return reply
                }
                val days = from.toString()..today.toString()
                val asked = store.payments.filter { FakeMoney.businessDay(it.createdAt) in days }
                val sold = asked.filter { it.status == "succeeded" }
                val sales = sold.sumOf { it.amountMinor }
                val decided = asked.count { it.status in DECIDED }
                val methods = sold.groupBy { if (it.method == "card_present") "tap" else it.method }
                    .mapValues { (_, ps) -> ps.sumOf { it.amountMinor } }.entries.sortedByDescending { it.value }
                // Shares are floored; what the flooring loses goes to the largest method.
                val shares = methods.map { if (sales > 0) it.value * BPS / sales else 0L }
                val lost = if (sales > 0) BPS - shares.sum() else 0L
                val refunded = asked.filter { it.refundedMinor > 0 }
                merged(reply, response + obj(
                    "period" to period,
                    "from" to from.toString(),
                    "to" to today.toString(),
                    "salesMinor" to sales,
                    "paymentCount" to sold.size,
                    "averagePaymentMinor" to if (sold.isEmpty()) 0L else sales / sold.size,
                    "successRateBps" to if (decided == 0) 0L else sold.size * BPS / decided,
                    "byMethod" to methods.mapIndexed { i, m ->
                        obj("amountMinor" to m.value, "method" to m.key, "shareBps" to shares[i] + if (i == 0) lost else 0L)
                    },
                    "refunds" to obj("amountMinor" to refunded.sumOf { it.refundedMinor }, "count" to refunded.size),
                ))
            }
            // A business day's summary is counted from the shop's payments of that day, as the sales
            // summary is; its refunds are the day's own and those issued in this run.
            "reports.getDaySummary" -> {
                val day = c.params["businessDate"] ?: return reply
                val taken = store.payments.filter { FakeMoney.businessDay(it.createdAt) == day }
                val sold = taken.filter { it.status == "succeeded" }
                val gross = sold.sumOf { it.amountMinor }
                val fees = sold.sumOf { it.feeMinor }
                val issued = store.refunds.values.filter { FakeMoney.businessDay(it.createdAt) == day }
                val refunds = (long(response["refundsMinor"]) ?: 0L) + issued.sumOf { it.amountMinor }
                val counts = obj(response["counts"]).orEmpty()
                val members = arr(obj(arr(store.data.world["merchants"])?.firstOrNull())?.get("members")).orEmpty().mapNotNull { obj(it) }
                val methods = sold.groupBy { if (it.method == "card_present") "tap" else it.method }
                    .map { (method, ps) -> obj("amountMinor" to ps.sumOf { it.amountMinor }, "count" to ps.size, "method" to method) }
                val staff = sold.groupBy { it.takenByUserId }.mapNotNull { (id, ps) ->
                    val member = members.firstOrNull { str(it["userId"]) == id } ?: return@mapNotNull null
                    obj("amountMinor" to ps.sumOf { it.amountMinor }, "name" to member["name"], "role" to member["role"], "userId" to id)
                }
                merged(reply, response + obj(
                    "businessDate" to day,
                    "byMethod" to methods.sortedByDescending { long(it["amountMinor"]) },
                    "byStaff" to staff.sortedByDescending { long(it["amountMinor"]) },
                    "counts" to JsonObject(counts + obj(
                        "failed" to taken.count { it.status == "declined" || it.status == "reversed" },
                        "refunds" to (long(counts["refunds"]) ?: 0L) + issued.size,
                        "successful" to sold.size,
                    )),
                    "feesMinor" to fees,
                    "grossMinor" to gross,
                    "netToSettleMinor" to gross - fees - refunds - (long(response["voidsMinor"]) ?: 0L),
                    "refundsMinor" to refunds,
                ))
            }
            // A retried payout is on its way again: its later reads and the list show it pending
            // with its retry, and the retry is not offered twice.
            "payouts.retryPayout" -> {
                val id = c.params["payoutId"] ?: return reply
                val payout = JsonObject(obj(response["payout"]).orEmpty() + ("payoutId" to JsonPrimitive(id)))
                store.edits["payout:$id"] = payout.filterKeys { it == "status" || it == "retry" } +
                    ("allowedActions" to JsonArray(emptyList()))
                merged(reply, response + ("payout" to payout))
            }
            // A checked payout keeps the status the check found, and the time it was found paid:
            // its detail and the list read them back.
            "payouts.resolvePayout" -> {
                val id = c.params["payoutId"] ?: return reply
                val checked = JsonObject(obj(response["payout"]).orEmpty() + ("payoutId" to JsonPrimitive(id)))
                store.edits["payout:$id"] = store.edits["payout:$id"].orEmpty() + checked.filterKeys { it == "status" } +
                    listOfNotNull(checked["checkedAt"]?.takeIf { str(checked["status"]) == "completed" }?.let { "completedAt" to it })
                merged(reply, response + ("payout" to checked))
            }
            "payouts.getPayout" -> keptOver(reply, response, "payout", store.edits["payout:" + c.params["payoutId"]])
            // The list shows each payout as its later writes left it, the early release first; one
            // found paid since counts in this month's total, and sales released early leave the
            // pending payout as they leave the board's next payout.
            "payouts.listPayouts" -> {
                val items = arr(response["items"]) ?: return reply
                val early = obj(store.edits["earlyRelease"]?.get("earlyRelease"))
                val gone = (long(early?.get("grossMinor")) ?: 0L) - (long(early?.get("feeMinor")) ?: 0L)
                val shown = items.map { item ->
                    val row = obj(item) ?: return@map item
                    val kept = store.edits["payout:" + str(row["payoutId"])].orEmpty().filterKeys { it == "status" || it == "completedAt" }
                    val net = long(row["netMinor"])?.takeIf { str(row["status"]) == "pending" }
                        ?.let { "netMinor" to JsonPrimitive(maxOf(0L, it - gone)) }
                    JsonObject(row + kept + listOfNotNull(net))
                }
                val paid = items.zip(shown)
                    .filter { (was, now) -> str(obj(was)?.get("status")) != "completed" && str(obj(now)?.get("status")) == "completed" }
                    .sumOf { long(obj(it.first)?.get("netMinor")) ?: 0L }
                val released = store.edits["payout:" + str(obj(store.edits["earlyRelease"]?.get("payout"))?.get("payoutId"))]
                    ?.takeIf { c.query["cursor"].isNullOrEmpty() }
                    ?.let { p ->
                        JsonObject(p.filterKeys { it in setOf("currency", "initiatedAt", "payoutId", "sentAt", "status", "type") } + mapOf(
                            "destinationMask" to (obj(p["destination"])?.get("mask") ?: JsonPrimitive("")),
                            "netMinor" to (obj(p["breakdown"])?.get("netMinor") ?: JsonPrimitive(0)),
                        ))
                    }
                merged(reply, response + mapOf(
                    "items" to JsonArray(listOfNotNull(released) + shown),
                    "settledThisMonthMinor" to JsonPrimitive((long(response["settledThisMonthMinor"]) ?: 0L) + paid),
                ))
            }
            // An early release pays today's clearing sales out now: the release and its payout are
            // kept and answered by their ids, and the payout joins the list.
            "early-release.createEarlyRelease" -> {
                val release = obj(response["earlyRelease"]) ?: return reply
                val payout = obj(response["payout"]) ?: return reply
                val asked = JsonObject(release + listOfNotNull(c.body?.get("quoteId")?.let { "quoteId" to it }))
                store.edits["earlyRelease"] = mapOf("earlyRelease" to asked, "payout" to payout)
                store.edits["payout:" + str(payout["payoutId"])] = stlReleasedPayout(c, asked, payout)
                merged(reply, response + ("earlyRelease" to asked))
            }
            "early-release.getEarlyRelease" -> {
                val kept = store.edits["earlyRelease"] ?: return reply
                if (str(obj(kept["earlyRelease"])?.get("earlyReleaseId")) != c.params["earlyReleaseId"]) return reply
                merged(reply, response + kept)
            }
            // Once today's sales were released early there is nothing left to release.
            "early-release.getEarlyReleaseQuote" -> {
                if (store.edits["earlyRelease"] == null) return reply
                merged(reply, obj(store.data.fixturesOf(c.op)["nothing_pending"]?.second) ?: return reply)
            }
            // The released sales leave the money still clearing, and the next payout with them. A
            // shop that had no payout account is paid to the first account verified since. What
            // the shop paid towards its debt no longer comes off the next payout.
            "balances.getBalances" -> {
                val response = stlOwedPaid(store, response)
                val clearing = obj(response["clearing"]) ?: return reply
                val next = obj(response["nextPayout"]) ?: return reply
                val to = store.edits.keys.filter { it.startsWith("looks:") }.map { it.removePrefix("looks:") }
                    .firstOrNull { (long(store.edits["looks:$it"]?.get("n")) ?: 0) >= 2 && "accountRemoved:$it" !in store.edits }
                    ?.let { store.edits["account:$it"] }?.takeIf { next["destination"] == null }
                val released = store.edits["earlyRelease"] != null
                if (to == null && !released) return merged(reply, response)
                val gone = if (released) long(clearing["amountMinor"]) ?: 0L else 0L
                val cleared = if (released) listOf("amountMinor", "feeMinor", "grossMinor", "paymentCount").associateWith { JsonPrimitive(0) } else emptyMap()
                merged(reply, response + mapOf(
                    "clearing" to JsonObject(clearing + cleared),
                    "nextPayout" to JsonObject(next + stlDestination(c.now, to, next) + ("amountMinor" to JsonPrimitive(maxOf(0L, (long(next["amountMinor"]) ?: 0L) - gone)))),
                ))
            }
            // A payment towards what the shop owes has the amount it was logged for and one state,
            // set when it is logged and by each status check, which its own reads answer too.
            "balances.createOwedPayment" -> {
                val payment = obj(response["owedPayment"]) ?: return reply
                val kept = payment.filterKeys { it == "state" } + listOfNotNull(c.body?.get("amountMinor")?.let { "amountMinor" to it })
                store.edits["owedPayment:" + str(payment["owedPaymentId"])] = kept
                merged(reply, response + ("owedPayment" to JsonObject(payment + kept)))
            }
            "balances.resolveOwedPayment" -> {
                val id = c.params["owedPaymentId"] ?: return reply
                val checked = obj(response["owedPayment"]) ?: return reply
                store.edits["owedPayment:$id"] = store.edits["owedPayment:$id"].orEmpty() + checked.filterKeys { it == "state" } +
                    listOfNotNull(checked["checkedAt"]?.takeIf { str(checked["state"]) == "succeeded" }?.let { "confirmedAt" to it })
                merged(reply, response + ("owedPayment" to JsonObject(checked + ("owedPaymentId" to JsonPrimitive(id)))))
            }
            "balances.getOwedPayment" -> keptOver(reply, response, "owedPayment", store.edits["owedPayment:" + c.params["owedPaymentId"]])
            // What the shop paid is no longer owed, nor offered to be paid again once nothing is left.
            "balances.getOwed" -> {
                val total = long(response["totalMinor"]) ?: return reply
                val left = maxOf(0L, total - owedPaid(store))
                if (left == total) return reply
                val refund = minOf(long(response["refundDebtMinor"]) ?: 0L, left)
                merged(reply, response + mapOf(
                    "totalMinor" to JsonPrimitive(left),
                    "refundDebtMinor" to JsonPrimitive(refund),
                    "feeShortfallMinor" to JsonPrimitive(left - refund),
                    "payNow" to JsonObject(obj(response["payNow"]).orEmpty() + mapOf("allowed" to JsonPrimitive(left > 0), "amountMinor" to JsonPrimitive(left))),
                ))
            }
            // Answers sent for a hold put it under review: its later reads show what was sent, and
            // it takes no more answers.
            "holds.submitHoldResponse" -> {
                val id = c.params["holdId"] ?: return reply
                val hold = JsonObject(obj(response["hold"]).orEmpty() + mapOf(
                    "holdId" to JsonPrimitive(id),
                    "submittedAt" to JsonPrimitive(FakeEngineJson.iso(c.now)),
                ))
                val files = arr(c.body?.get("items")).orEmpty().flatMap { arr(obj(it)?.get("fileIds")).orEmpty() }
                store.edits["hold:$id"] = hold.filterKeys { it == "outcome" || it == "submittedAt" || it == "expectedDecisionBy" } + mapOf(
                    "canRespond" to JsonPrimitive(false),
                    "submission" to JsonObject(mapOf(
                        "answers" to (c.body?.get("answers") ?: JsonObject(emptyMap())),
                        "fileIds" to JsonArray(files),
                    )),
                )
                merged(reply, response + ("hold" to hold))
            }
            "holds.getHold" -> keptOver(reply, response, "hold", store.edits["hold:" + c.params["holdId"]])
            // A saved threshold, speed change or nickname is remembered, and the records' later
            // reads show it.
            "payout-preferences.updateThreshold" -> {
                val asked = c.body ?: return reply
                val threshold = JsonObject(obj(response["threshold"]).orEmpty() + asked)
                store.edits["threshold"] = asked
                merged(reply, response + ("threshold" to threshold))
            }
            "payout-preferences.createSpeedChange" -> {
                val tierId = c.body?.get("tierId") ?: return reply
                val change = JsonObject(obj(response["speedChange"]).orEmpty() + ("tierId" to tierId))
                store.edits["pendingChange"] = mapOf("effectiveAt" to (change["effectiveAt"] ?: return reply), "tierId" to tierId)
                merged(reply, response + ("speedChange" to change))
            }
            "payout-preferences.getPayoutPreferences" -> {
                val threshold = store.edits["threshold"]?.let { JsonObject(obj(response["threshold"]).orEmpty() + it) }
                val pending = store.edits["pendingChange"]?.let(::JsonObject)
                merged(reply, response + listOfNotNull(threshold?.let { "threshold" to it }, pending?.let { "pendingChange" to it }))
            }
            "payout-accounts.renameAccount" -> {
                val id = c.params["payoutAccountId"] ?: return reply
                val nickname = c.body?.get("nickname") ?: return reply
                store.edits["account:$id"] = store.edits["account:$id"].orEmpty() + ("nickname" to nickname)
                reply
            }
            // A new account is what was typed: its kind, nickname (its bank or wallet when none
            // was given), wallet and the last four of its number show on the account's later
            // reads. A shop's first account is its primary.
            "payout-accounts.createAccount" -> {
                val id = str(response["payoutAccountId"]) ?: return reply
                val asked = c.body ?: return reply
                val number = (str(asked["iban"]) ?: str(asked["mobile"])).orEmpty().filter(Char::isLetterOrDigit)
                val institution = wallets[str(asked["walletProvider"])]?.let(::JsonPrimitive) ?: store.edits["ibanBank"]?.get("institution")
                val lists = store.data.fixturesOf(Operations.payoutAccountsListPayoutAccounts)
                val first = arr(obj((lists[store.scenarioId] ?: lists["default"])?.second)?.get("items")).isNullOrEmpty() &&
                    store.edits.keys.none { it.startsWith("looks:") }
                store.edits["account:$id"] = buildMap<String, JsonElement> {
                    asked["kind"]?.let { put("kind", it) }
                    (asked["nickname"]?.takeIf { !str(it).isNullOrBlank() } ?: institution)?.let { put("nickname", it) }
                    institution?.let { put("institution", it) }
                    if (number.isNotEmpty()) put("maskedNumber", JsonPrimitive("•• " + number.takeLast(4)))
                    put("isPrimary", JsonPrimitive(first))
                }
                store.edits["looks:$id"] = mapOf("n" to JsonPrimitive(0))
                obj(response["payoutAccountChange"])?.let { change ->
                    store.edits["change:$id"] = change.filterKeys { it in setOf("changeId", "coolingEndsAt", "state") }
                }
                reply
            }
            // Accounts added in this run join the list, checked or still being checked, with the
            // change that added them; every account shows the name it was last given, and a
            // removed one leaves the list.
            "payout-accounts.listPayoutAccounts" -> {
                val items = arr(response["items"])?.map { item ->
                    val nickname = store.edits["account:" + str(obj(item)?.get("payoutAccountId"))]?.get("nickname")
                    nickname?.let { JsonObject(obj(item).orEmpty() + ("nickname" to it)) } ?: item
                } ?: return reply
                val listed = items.mapNotNull { str(obj(it)?.get("payoutAccountId")) }.toSet()
                val added = store.edits.keys.filter { it.startsWith("looks:") }.map { it.removePrefix("looks:") }
                    .filterNot { it in listed }
                    .map { id ->
                        val account = store.edits["account:$id"].orEmpty()
                        val institution = account["institution"] ?: JsonPrimitive("")
                        val checked = (long(store.edits["looks:$id"]?.get("n")) ?: 0) >= 2
                        JsonObject(
                            mapOf(
                                "institution" to institution,
                                "isBackup" to JsonPrimitive(false),
                                "isPrimary" to (account["isPrimary"] ?: JsonPrimitive(false)),
                                "kind" to (account["kind"] ?: JsonPrimitive("iban")),
                                "maskedNumber" to (account["maskedNumber"] ?: JsonPrimitive("")),
                                "nickname" to (account["nickname"] ?: institution),
                                "payoutAccountId" to JsonPrimitive(id),
                                "status" to JsonPrimitive(if (checked) "verified" else "verifying"),
                            ) + (store.edits["change:$id"]?.let { mapOf("pendingChange" to JsonObject(it)) }.orEmpty()),
                        )
                    }
                val kept = (items + added).filter { "accountRemoved:" + str(obj(it)?.get("payoutAccountId")) !in store.edits }
                merged(reply, response + ("items" to JsonArray(kept)))
            }
            // A cancelled change is over: the list no longer offers to follow or cancel it, and
            // the account it was adding is not added.
            "payout-accounts.cancelAccountChange" -> {
                val changeId = c.params["changeId"] ?: return reply
                store.edits.keys.filter { it.startsWith("change:") && str(store.edits[it]?.get("changeId")) == changeId }.forEach { key ->
                    store.edits.remove(key)
                    store.edits["accountRemoved:" + key.removePrefix("change:")] = emptyMap()
                }
                merged(reply, response + ("changeId" to JsonPrimitive(changeId)))
            }
            // The change that added an account names that account, and as its fallback the shop's
            // own primary account: none for a shop's first.
            "payout-accounts.getAccountChange" -> {
                val changeId = str(response["changeId"])
                val id = store.edits.keys.firstOrNull { it.startsWith("change:") && str(store.edits[it]?.get("changeId")) == changeId }
                    ?.removePrefix("change:") ?: return reply
                val account = store.edits["account:$id"].orEmpty().filterKeys { it == "institution" || it == "maskedNumber" }
                val fallback = acctFallback(store, id)?.let { mapOf("fallbackAccount" to it) }.orEmpty()
                merged(reply, response - "fallbackAccount" + fallback + ("newAccount" to JsonObject(obj(response["newAccount"]).orEmpty() + account)))
            }
            // A new link is its own: the next id and a code of its own, the typed amount,
            // description (none when none was typed), customer and expiry, in its message, on its
            // reads and in the list.
            "payment-links.createPaymentLink" -> {
                val link = obj(response["paymentLink"]) ?: return reply
                val template = str(link["paymentLinkId"]) ?: return reply
                val asked = c.body.orEmpty()
                val number = (template.substringAfterLast('-').toIntOrNull() ?: 0) + 1 +
                    store.edits.keys.count { it.startsWith("madeLink:") }
                val id = template.substringBeforeLast('-') + "-" + number.toString().padStart(4, '0')
                val code = str(link["code"]).orEmpty().take(3) + number.toString().padStart(3, '0')
                val url = linkSwap(str(link["url"]).orEmpty(), str(link["code"]).orEmpty(), code)
                // The fixture's own span from creation to expiry stands in when no expiry is asked.
                val lasts = str(asked["expiry"])?.let { runCatching { durationMs(it) }.getOrNull() }
                    ?: (Instant.parse(str(link["expiresAt"])).toEpochMilli() - Instant.parse(str(link["createdAt"])).toEpochMilli())
                val expires = FakeEngineJson.iso(c.now.plusMillis(lasts))
                val description = str(asked["description"])?.takeIf { it.isNotBlank() }
                val person = obj(asked["customer"])
                val contact = str(person?.get("phone"))?.let(Behaviours::maskPhone) ?: str(person?.get("email"))?.let(Behaviours::maskEmail)
                val customer = obj("name" to str(person?.get("name")), "maskedDestination" to contact)
                val own = link - "description" + obj(
                    "paymentLinkId" to id,
                    "code" to code,
                    "url" to url,
                    "amountMinor" to (long(asked["amountMinor"]) ?: long(link["amountMinor"])),
                    "createdAt" to FakeEngineJson.iso(c.now),
                    "expiresAt" to expires,
                    "description" to description,
                    "singleUse" to asked["singleUse"]?.takeIf { it !is JsonNull },
                )
                store.edits["madeLink:$id"] = own + listOfNotNull(customer.takeIf { it.isNotEmpty() }?.let { "customer" to it })
                val preview = obj(response["messagePreview"]) ?: return merged(reply, response + ("paymentLink" to JsonObject(own)))
                val was = str(link["description"]).orEmpty()
                var text = str(preview["text"]).orEmpty()
                    .replace(printed(long(link["amountMinor"]) ?: 0), printed(long(own["amountMinor"]) ?: 0))
                text = if (description == null) linkSwap(text, if (was.isEmpty()) "" else " for $was", "") else linkSwap(text, was, description)
                text = linkSwap(linkSwap(text, linkDay(str(link["expiresAt"])), linkDay(expires)), str(link["url"]).orEmpty(), url)
                merged(reply, response + mapOf(
                    "paymentLink" to JsonObject(own),
                    "messagePreview" to JsonObject(
                        preview - "description" + obj(
                            "amountMinor" to own["amountMinor"],
                            "description" to description,
                            "expiresAt" to expires,
                            "url" to url,
                            "text" to text,
                        ),
                    ),
                ))
            }
            // A share goes out on the channel asked, to the number or address typed or else the
            // link's customer; a message with nobody to go to asks for them. The link's history,
            // its later reads and the list show each share.
            "payment-links.sharePaymentLink" -> {
                val id = c.params["paymentLinkId"] ?: return reply
                val channel = c.body?.get("channel") ?: return reply
                val to = str(c.body?.get("destination"))
                val made = store.edits["madeLink:$id"]
                val masked = to?.let { if ('@' in it) Behaviours.maskEmail(it) else Behaviours.maskPhone(it) }
                    ?: if (made != null) str(obj(made["customer"])?.get("maskedDestination"))
                    else str(obj(response["share"])?.get("maskedDestination"))
                if (masked == null && str(channel) in setOf("sms", "whatsapp", "email")) {
                    val error = obj("field" to "destination", "code" to "required")
                    return problem(c, "validation-failed", mapOf("errors" to JsonArray(listOf(error))), false)
                }
                val sent = obj("at" to FakeEngineJson.iso(c.now), "channel" to channel, "maskedDestination" to masked)
                store.edits["linkShares:$id"] = mapOf("items" to JsonArray(linkShares(store, id) + sent))
                val share = obj(response["share"]).orEmpty() - "maskedDestination" +
                    obj("channel" to channel, "sentAt" to sent["at"], "maskedDestination" to masked)
                val link = obj(response["paymentLink"]).orEmpty() + ("paymentLinkId" to JsonPrimitive(id))
                merged(reply, response + mapOf("share" to JsonObject(share), "paymentLink" to JsonObject(link)))
            }
            // A reminder goes the way the link was last sent to someone, and waits out its
            // interval; a link made here and sent to nobody has no one to remind. A cancelled link
            // has ended. The link's later reads and the list show it.
            "payment-links.remindPaymentLink" -> {
                val id = c.params["paymentLinkId"] ?: return reply
                val reminder = obj(response["reminder"]) ?: return reply
                val last = linkShares(store, id).lastOrNull { str(it["maskedDestination"]) != null }
                if (last == null && store.edits["madeLink:$id"] != null) {
                    val none = obj(store.data.fixturesOf(c.op)["no_known_recipient"]?.second).orEmpty()
                    return problem(c, "no-known-recipient", none.filterKeys { it == "detail" }, false)
                }
                val sent = JsonObject(reminder + listOfNotNull(last?.get("channel")?.let { "via" to it }, last?.get("maskedDestination")?.let { "maskedDestination" to it }))
                store.edits["link:$id"] = store.edits["link:$id"].orEmpty() + mapOf(
                    "reminder" to sent,
                    "canRemind" to JsonPrimitive(false),
                    "remindBlockedReason" to JsonPrimitive("too_soon"),
                )
                merged(reply, response + ("reminder" to sent))
            }
            "payment-links.cancelPaymentLink" -> {
                val id = c.params["paymentLinkId"] ?: return reply
                val link = obj(response["paymentLink"]) ?: return reply
                store.edits["link:$id"] = store.edits["link:$id"].orEmpty() + mapOf(
                    "status" to (link["status"] ?: return reply),
                    "ended" to obj("at" to str(link["endedAt"]), "kind" to "cancelled"),
                    "canCancel" to JsonPrimitive(false),
                    "canRemind" to JsonPrimitive(false),
                )
                merged(reply, response + ("paymentLink" to JsonObject(link + ("paymentLinkId" to JsonPrimitive(id)))))
            }
            // The list holds the links made here, newest first, before the shop's own, each as its
            // shares and writes left it (a cancel with its time), filtered by the status asked; the
            // header counts the rows.
            "payment-links.listPaymentLinks" -> {
                val items = arr(response["items"]) ?: return reply
                val keys = obj(items.firstOrNull()).orEmpty().keys
                val made = store.edits.filterKeys { it.startsWith("madeLink:") }.values.reversed()
                    .map { JsonObject(it.filterKeys { k -> k in keys } + ("opened" to JsonPrimitive(false))) }
                val rows = (made + items.mapNotNull { obj(it) }).map { row ->
                    val id = str(row["paymentLinkId"])
                    val asked = store.edits["link:$id"].orEmpty()
                    val last = linkShares(store, id).lastOrNull()
                    val ended = obj(asked["ended"])?.get("at")?.let { "endedAt" to it }
                    JsonObject(row + asked.filterKeys { it in row } + listOfNotNull(last?.get("channel")?.let { "sentVia" to it }, last?.get("at")?.let { "sentAt" to it }, ended))
                }
                val shown = c.query["status"]?.let { asked -> rows.filter { str(it["status"]) in asked } } ?: rows
                val count = { states: Set<String> -> rows.count { str(it["status"]) in states } }
                val summary = obj(
                    "ended" to count(setOf("cancelled", "expired")),
                    "paid" to count(setOf("paid")),
                    "total" to rows.size,
                    "waiting" to count(setOf("waiting")),
                )
                merged(reply, response + mapOf("items" to JsonArray(shown), "summary" to JsonObject(obj(response["summary"]).orEmpty() + summary)))
            }
            // A link made here reads as made and shared: its own facts and customer, no opening
            // or attempt, and a history of its creation and shares before the steps still to come.
            "payment-links.getPaymentLink" -> {
                val link = obj(response["paymentLink"]) ?: return reply
                val id = c.params["paymentLinkId"] ?: return reply
                val asked = store.edits["link:$id"].orEmpty()
                val made = store.edits["madeLink:$id"]
                    ?: return if (asked.isEmpty()) reply else merged(reply, response + ("paymentLink" to JsonObject(link + asked)))
                val shares = linkShares(store, id)
                val own = link - listOf("customer", "description", "openedAt", "paidPaymentId") +
                    made.filterKeys { it in link || it == "description" } + obj(
                        "attempts" to JsonArray(emptyList()),
                        "reminder" to JsonNull,
                        "sent" to (shares.lastOrNull() ?: JsonNull),
                    ) + asked
                val timeline = listOf(obj("at" to made["createdAt"], "state" to "done", "step" to "link_created")) +
                    shares.map { obj("at" to it["at"], "state" to "done", "step" to "shared", "via" to it["channel"]) } +
                    arr(response["timeline"]).orEmpty().mapNotNull { obj(it) }.filter { str(it["state"]) != "done" }
                merged(reply, response + mapOf("paymentLink" to JsonObject(own), "timeline" to JsonArray(timeline)))
            }
            // A limit request asks for the typed limit, and its later reads show it.
            // Asking for no more than the current limit of that kind, as the limits page counts
            // it, is refused on the amount.
            "limits.createLimitRequest" -> {
                val request = obj(response["limitRequest"]) ?: return reply
                val limits = Behaviours.limits(c)
                val current = when (str(c.body?.get("limitType"))) {
                    "daily_transactions" -> limits.dailyMaxMinor
                    "per_payment" -> limits.perPaymentMaxMinor
                    else -> limits.dailyMaxMinor * 30
                }
                if ((long(c.body?.get("requestedLimitMinor")) ?: 0) <= current) {
                    val error = obj("field" to "requestedLimitMinor", "code" to "not_higher")
                    return problem(c, "validation-failed", mapOf("errors" to JsonArray(listOf(error))), false)
                }
                val asked = buildMap<String, JsonElement> {
                    c.body?.get("limitType")?.let { put("limitType", it) }
                    c.body?.get("requestedLimitMinor")?.let { put("requestedMinor", it) }
                }
                store.edits["limitRequest:" + str(request["limitRequestId"])] = asked
                reply
            }
            "limits.getLimitRequest" -> {
                val request = obj(response["limitRequest"]) ?: return reply
                val asked = store.edits["limitRequest:" + str(request["limitRequestId"])] ?: return reply
                merged(reply, response + ("limitRequest" to JsonObject(request + asked)))
            }
            // Documents sent put the upgrade under review, and the current upgrade is that one.
            "limits.requestTierUpgrade" -> {
                val upgrade = JsonObject(obj(response["tierUpgrade"]).orEmpty() + ("status" to JsonPrimitive("review")))
                store.edits["tierUpgrade"] = upgrade
                merged(reply, response + ("tierUpgrade" to upgrade))
            }
            "limits.getCurrentTierUpgrade" -> merged(reply, response + ("tierUpgrade" to JsonObject(store.edits["tierUpgrade"] ?: return reply)))
            // An export is of the asked type, format, language and delivery, over the period or
            // dates asked, and its file is named by its type and range; a ready emailed one has
            // gone out by email.
            "exports.createExport" -> {
                val export = obj(response["export"]) ?: return reply
                val range = exportRange(c) ?: obj(export["range"]) ?: return reply
                val name = exportName(str(export["fileName"]).orEmpty(), c.body.orEmpty(), range)
                val asked = c.body.orEmpty().filterKeys { it in EXPORT_ASKS } + mapOf("range" to range, "fileName" to JsonPrimitive(name))
                store.edits["export:" + str(export["exportId"])] = asked
                merged(reply, response + ("export" to JsonObject(export + asked)))
            }
            "exports.getExport" -> {
                val export = obj(response["export"]) ?: return reply
                val asked = store.edits["export:" + str(export["exportId"])] ?: return reply
                val emailed = str(asked["delivery"]) == "email" && str(export["status"]) == "ready"
                val status = if (emailed) mapOf("status" to JsonPrimitive("emailed")) else emptyMap()
                merged(reply, response + ("export" to JsonObject(export + asked + status)))
            }
            // A retried check is the account's next attempt, on its later reads too.
            "payout-accounts.retryVerification" -> {
                val id = c.params["payoutAccountId"] ?: return reply
                val attempt = obj(response["attempt"]) ?: return reply
                val n = minOf((long(store.edits["attempts:$id"]?.get("n")) ?: 1L) + 1, long(attempt["of"]) ?: Long.MAX_VALUE)
                store.edits["attempts:$id"] = mapOf("n" to JsonPrimitive(n))
                merged(reply, response + mapOf("payoutAccountId" to JsonPrimitive(id), "attempt" to JsonObject(attempt + ("n" to JsonPrimitive(n)))))
            }
            "payout-accounts.getAccount" -> {
                val id = c.params["payoutAccountId"] ?: return reply
                val asked = store.edits["account:$id"] ?: return reply
                // The bank answers a new account's checks at the second look: all done, the name
                // at the bank is the shop's, and the account is verified.
                val looks = store.edits["looks:$id"]?.let { (long(it["n"]) ?: 0) + 1 }
                    ?: return merged(reply, response + asked)
                store.edits["looks:$id"] = mapOf("n" to JsonPrimitive(looks))
                if (looks < 2) return merged(reply, response + asked)
                val shop = str(obj(arr(store.data.world["merchants"])?.firstOrNull())?.get("tradingName")).orEmpty()
                merged(reply, response + asked + mapOf(
                    "status" to JsonPrimitive("verified"),
                    "nameMatch" to JsonPrimitive("match"),
                    "titleAtInstitution" to JsonPrimitive(shop.uppercase()),
                    "checks" to JsonArray(arr(response["checks"]).orEmpty().map {
                        JsonObject(obj(it).orEmpty() + ("state" to JsonPrimitive("done")))
                    }),
                ))
            }
            // A saved trading name or support line, or a connected FBR (the connect's own reply),
            // shows in the reply and on later reads.
            "merchant.updateBusinessProfile", "merchant.connectFbrIntegration" -> {
                val asked = if (c.op.id == "merchant.connectFbrIntegration") response
                    else c.body.orEmpty().filterValues { it !is JsonNull }
                store.edits["business"] = store.edits["business"].orEmpty() + asked
                merged(reply, response + asked)
            }
            "merchant.getBusinessProfile" -> merged(reply, response + (store.edits["business"] ?: return reply))
            // A closed or escalated complaint stays so on its later reads and in the list.
            // A logged complaint is listed, and its detail carries the words and topic given.
            // Each complaint has its own id and reference, counted on from the service's.
            "complaints.createComplaint" -> {
                val made = store.edits.keys.count { it.startsWith("created:") }
                val id = countedOn(str(response["complaintId"]) ?: return reply, made)
                val logged = response + mapOf(
                    "complaintId" to JsonPrimitive(id),
                    "complaintRef" to JsonPrimitive(countedOn(str(response["complaintRef"]).orEmpty(), made)),
                )
                store.edits["created:$id"] = logged + mapOf(
                    "title" to JsonPrimitive(str(c.body?.get("description")).orEmpty().take(TITLE_CHARS)),
                    "category" to (c.body?.get("category") ?: JsonPrimitive("other")),
                    "updatedAt" to response["loggedAt"]!!,
                ) + listOfNotNull(c.body?.get("subject")?.let { "subject" to it })
                merged(reply, logged)
            }
            "complaints.closeComplaint", "complaints.escalateComplaint" -> {
                val id = c.params["complaintId"] ?: return reply
                val escalation = obj(response["escalation"])?.let { JsonObject(it + ("state" to JsonPrimitive("open"))) }
                store.edits["complaint:$id"] = store.edits["complaint:$id"].orEmpty() +
                    mapOf("state" to response["state"]!!, "canClose" to JsonPrimitive(false), "canEscalate" to JsonPrimitive(false)) +
                    listOfNotNull(escalation?.let { "escalation" to it })
                merged(reply, response + ("complaintId" to JsonPrimitive(id)))
            }
            "complaints.getComplaint" -> {
                val id = c.params["complaintId"]
                val created = store.edits["created:$id"]
                val asked = created.orEmpty().filterKeys { it != "updatedAt" } + store.edits["complaint:$id"].orEmpty()
                if (asked.isEmpty()) return reply
                // A complaint logged here starts its own timeline at its logging.
                val start = created?.let { listOf(obj("at" to str(it["loggedAt"]), "step" to "logged", "text" to "We logged your complaint.")) }
                // An escalation adds its step to the timeline.
                val step = asked["escalation"]?.let {
                    JsonObject(mapOf("at" to JsonPrimitive(c.now.toString()), "step" to JsonPrimitive("escalated"),
                        "text" to JsonPrimitive("Sent to our complaints officer.")))
                }
                merged(reply, response + asked + ("timeline" to JsonArray((start ?: arr(response["timeline"]).orEmpty()) + listOfNotNull(step))))
            }
            "complaints.listComplaints" -> {
                val created = store.edits.filterKeys { it.startsWith("created:") }.values.map { JsonObject(it - "category" - "subject") }
                val items = (created + arr(response["items"]).orEmpty()).map { e ->
                    val item = obj(e) ?: return@map e
                    val state = store.edits["complaint:" + str(item["complaintId"])]?.get("state") ?: return@map item
                    JsonObject(item + ("state" to state))
                }
                val closed = items.count { str(obj(it)?.get("state")) == "resolved" }
                merged(reply, response + mapOf("items" to JsonArray(items),
                    "openCount" to JsonPrimitive(items.size - closed), "closedCount" to JsonPrimitive(closed)))
            }
            // A conversation is about the payment asked, or about none (an appeal, a question):
            // it has its own id, and its later reads answer from it.
            "support.startConversation" -> {
                val id = countedOn(str(response["conversationId"]) ?: return reply, store.edits.keys.count { it.startsWith("chat:") })
                val paid = str(c.body?.get("paymentId"))?.let { p -> store.payments.firstOrNull { it.paymentId == p } }
                val about = paid?.let {
                    obj("amountMinor" to it.amountMinor, "cardMasked" to it.sourceMasked, "currency" to it.currency,
                        "paymentId" to it.paymentId, "status" to it.status)
                }
                store.edits["chat:$id"] = mapOf("conversationId" to JsonPrimitive(id), "was" to (response["context"] ?: JsonNull)) +
                    listOfNotNull(about?.let { "context" to it })
                merged(reply, response - "context" + store.edits.getValue("chat:$id").filterKeys { it != "was" })
            }
            "support.getConversation" -> {
                val chat = store.edits["chat:${c.params["conversationId"]}"] ?: return reply
                merged(reply, response - "context" + chat.filterKeys { it != "was" })
            }
            "support.listMessages" -> merged(reply, response + ("items" to JsonArray(supportMessages(store, c.params["conversationId"], response) ?: return reply)))
            // The replayed frame is the payment thread's news; a conversation about no payment is
            // told only that its agent is not typing.
            "support.streamConversation" -> {
                val chat = store.edits["chat:${c.params["conversationId"]}"]?.takeIf { it["context"] == null } ?: return reply
                val agent = obj(obj(store.data.fixturesOf(Operations.supportGetConversation)["default"]?.second)?.get("agent"))
                merged(reply, obj(
                    "agentDisplayName" to agent?.get("displayName"),
                    "conversationId" to chat["conversationId"],
                    "type" to "agent.typing",
                    "typing" to false,
                ))
            }
            // A search finds the articles whose title or summary holds every word asked for.
            "help.searchArticles" -> {
                val words = c.query["q"]?.firstOrNull()?.lowercase()?.split(' ')?.filter { it.isNotBlank() }
                    ?: return reply
                val hits = arr(response["items"]).orEmpty().filter { item ->
                    val o = obj(item)
                    val text = "${str(o?.get("title"))} ${str(o?.get("summary"))}".lowercase()
                    words.all { it in text }
                }
                merged(reply, response + mapOf("items" to JsonArray(hits), "total" to JsonPrimitive(hits.size)))
            }
            // A shift started or ended stays so: the current shift's reads show it, and the
            // cashier's home turns to the face of an open or a closed shift. The shift's figures
            // count the cashier's own sales of this session too; the stored shift keeps the
            // answer's own figures, so no sale is counted twice. A shift started here starts at
            // the clock's time and closes with its own start and figures; the clock stands still,
            // so the sales already taken at that time are kept off its figures, and only the sales
            // made since are counted.
            "shifts.startShift" -> {
                val started = response + ("startedAt" to JsonPrimitive(FakeEngineJson.iso(c.now)))
                val taken = homeShiftSales(c, started + listOf("paymentCount", "salesMinor").associateWith { JsonPrimitive(0) })
                store.edits["shift"] = started + ("closedAt" to JsonNull) +
                    listOf("paymentCount", "salesMinor").associateWith { JsonPrimitive(-(long(taken[it]) ?: 0)) }
                merged(reply, started)
            }
            "shifts.closeCurrentShift" -> {
                val shift = response + store.edits["shift"].orEmpty().filterKeys { it in setOf("startedAt", "paymentCount", "salesMinor") }
                store.edits["shift"] = shift
                merged(reply, homeShiftSales(c, shift) - "startedAt")
            }
            "shifts.getCurrentShift" -> merged(reply, homeShiftSales(c, response + store.edits["shift"].orEmpty()))
            // Owners and managers see this session's sales among the recent payments and in
            // clearing, and the bell counts what their notifications list leaves unread.
            // An invitee who joined reads the home of the role it joined as, as its profile does.
            "home.getSummary" -> {
                val role = c.session?.roles?.firstOrNull()?.takeIf { it == str(store.edits["joinInvite"]?.get("role")) }
                if (role != null && role != str(obj(response["viewer"])?.get("role"))) {
                    obj(store.data.fixturesOf(c.op)["role_$role"]?.second)?.let { return shape(c, merged(reply, it)) }
                }
                if (str(obj(response["viewer"])?.get("role")) != "cashier") return merged(reply, homeShopFace(c, homeOwedPaid(c, response)))
                val shift = str(store.edits["shift"]?.get("state"))
                val face = if (shift == "open") "role_cashier" else "acceptance_blocked_shift_closed"
                val summary = if (shift == null) response else obj(store.data.fixturesOf(c.op)[face]?.second) ?: return reply
                merged(reply, homeCashierFace(c, summary))
            }
            // Saved alert choices show in the reply and on later reads, channel by channel.
            "notifications.updatePreferences" -> {
                val asked = c.body.orEmpty().filterValues { it !is JsonNull }
                store.edits["alerts"] = store.edits["alerts"].orEmpty() + asked
                merged(reply, channels(response, store.edits.getValue("alerts")))
            }
            "notifications.getPreferences" -> merged(reply, channels(response, store.edits["alerts"] ?: return reply))
            // Evidence the shop adds stays on its dispute, for the type and file it sent, and the
            // state its response or acceptance leaves shows on the dispute's later reads.
            "disputes.addEvidenceItem" -> {
                val id = c.params["disputeId"] ?: return reply
                val item = obj(response["evidenceItem"]) ?: return reply
                val seen = store.edits["dispute:$id"].orEmpty()
                val added = arr(seen["added"]).orEmpty()
                val made = JsonObject(
                    item + c.body.orEmpty().filterKeys { it == "evidenceType" || it == "fileId" } +
                        ("evidenceItemId" to JsonPrimitive("EVI-" + id.removePrefix("DSP-") + "-" + (added.size + 2))),
                )
                store.edits["dispute:$id"] = seen + ("added" to JsonArray(added + made))
                merged(reply, response + ("evidenceItem" to made))
            }
            "disputes.submitDisputeResponse", "disputes.acceptDispute" -> {
                val id = c.params["disputeId"] ?: return reply
                val now = obj(response["dispute"]).orEmpty().filterKeys { it in DISPUTE_MOVES }
                store.edits["dispute:$id"] = store.edits["dispute:$id"].orEmpty() + ("moved" to JsonObject(now))
                reply
            }
            // The hub lists each case in the state its response or acceptance left it, and counts it there.
            "disputes.listDisputes" -> {
                val counts = obj(response["counts"]).orEmpty().toMutableMap()
                val items = arr(response["items"]).orEmpty().map { el ->
                    val item = obj(el) ?: return@map el
                    val now = obj(store.edits["dispute:${str(item["disputeId"])}"]?.get("moved")) ?: return@map el
                    for ((state, by) in listOf(item["state"] to -1L, now["state"] to 1L)) {
                        DISPUTE_COUNTS[str(state)]?.let { counts[it] = JsonPrimitive((long(counts[it]) ?: 0L) + by) }
                    }
                    JsonObject(
                        item + now.filterKeys { it == "state" || it == "outcome" || it == "expectedDecisionBy" } +
                            listOfNotNull(now["outcomeAt"]?.let { "decidedAt" to it }, now["submittedAt"]?.let { "evidenceSentAt" to it }),
                    )
                }
                merged(reply, response + mapOf("counts" to JsonObject(counts), "items" to JsonArray(items)))
            }
            "disputes.getDispute" -> {
                val id = c.params["disputeId"] ?: return reply
                val seen = store.edits["dispute:$id"] ?: return reply
                val dispute = obj(response["dispute"]) ?: return reply
                val removed = arr(seen["removed"]).orEmpty().mapNotNull { str(it) }
                val items = (arr(dispute["evidenceItems"]).orEmpty() + arr(seen["added"]).orEmpty())
                    .filter { str(obj(it)?.get("evidenceItemId")) !in removed }
                val types = items.mapNotNull { str(obj(it)?.get("evidenceType")) }.toSet()
                // The required proof is complete once every required type has an item.
                val complete = arr(dispute["evidenceRequirements"]).orEmpty().mapNotNull { obj(it) }
                    .filter { bool(it["required"]) == true }.all { str(it["evidenceType"]) in types }
                val moved = obj(seen["moved"]).orEmpty()
                // A sent response turns the step that asked for it into the proof sent then, and
                // the bank's review into the step under way.
                val steps = moved["submittedAt"]?.let { sent ->
                    arr(dispute["timeline"]).orEmpty().mapNotNull { obj(it) }.map { step ->
                        when (str(step["step"])) {
                            "response_due" -> obj("at" to sent, "label" to "Proof sent", "state" to "done", "step" to "proof_sent")
                            "bank_reviewing" -> JsonObject(step + ("state" to JsonPrimitive("now")))
                            else -> step
                        }
                    }
                }
                val shown = dispute + mapOf("evidenceItems" to JsonArray(items), "requiredComplete" to JsonPrimitive(complete)) +
                    moved + listOfNotNull(steps?.let { "timeline" to JsonArray(it) })
                merged(reply, response + ("dispute" to JsonObject(shown)))
            }
            // An applicant under the minimum age, or a business in a category the options mark
            // restricted, is refused the way the service refuses them; PEP details left empty are
            // refused by field.
            "kyc.saveStep" -> {
                val empty = listOf("pepName", "pepPosition", "wealthSource")
                    .filter { c.params["step"] == "pep_details" && str(c.body?.get(it)).isNullOrBlank() }
                if (empty.isNotEmpty()) return merged(reply, mapOf(
                    "fieldErrors" to JsonArray(empty.map { obj("code" to "required", "field" to it) }),
                    "saved" to JsonPrimitive(false),
                ))
                val born = str(c.body?.get("dateOfBirth"))?.let { runCatching { LocalDate.parse(it) }.getOrNull() }
                val today = LocalDate.parse(FakeMoney.businessDay(FakeEngineJson.iso(c.now)))
                val category = str(c.body?.get("category"))
                val options = obj(store.data.fixturesOf(Operations.kycGetOptions)["default"]?.second)
                val restricted = arr(options?.get("categories")).orEmpty().mapNotNull { obj(it) }
                    .any { str(it["id"]) == category && bool(it["restricted"]) == true }
                val refusal = when {
                    born != null && born.plusYears(MIN_AGE).isAfter(today) -> "underage"
                    restricted -> "restricted"
                    else -> return kycStepKept(c, reply, response)
                }
                merged(reply, obj(store.data.fixturesOf(c.op)[refusal]?.second) ?: return reply)
            }
            // Each face check spends one of the day's tries: a session starts with the tries left,
            // each check answers how many remain, and with none left a new session is refused as
            // locked.
            "kyc.startLiveness" -> {
                val left = (long(response["triesLeftToday"]) ?: return reply) - kycTriesUsed(store)
                if (left <= 0) return problem(c, "kyc-liveness-locked", obj(store.data.fixturesOf(Operations.kycCompleteLiveness)["liveness_locked"]?.second).orEmpty().filterKeys { it == "detail" || it == "lockedUntil" })
                merged(reply, response + ("triesLeftToday" to JsonPrimitive(left)))
            }
            "kyc.completeLiveness" -> {
                val tries = long(obj(store.data.fixturesOf(Operations.kycStartLiveness)["default"]?.second)?.get("triesLeftToday")) ?: return reply
                val used = kycTriesUsed(store) + 1
                store.edits["liveness"] = mapOf("used" to JsonPrimitive(used))
                merged(reply, response + ("triesLeftToday" to JsonPrimitive(maxOf(0L, tries - used))))
            }
            // An added owner is listed after the applicant from then on, waiting on the invite
            // texted to the mobile given; the link's token opens that owner's verification.
            "kyc.addOwner" -> {
                val asked = c.body ?: return reply
                val added = store.edits.keys.count { it.startsWith("kycOwner:") }
                val ownerId = countedOn(str(response["ownerId"]) ?: return reply, added)
                store.edits["kycOwner:$ownerId"] = mapOf(
                    "isApplicant" to JsonPrimitive(false),
                    "name" to (asked["fullName"] ?: return reply),
                    "ownerId" to JsonPrimitive(ownerId),
                    "role" to (asked["role"] ?: return reply),
                    "sharePercent" to (asked["sharePercent"] ?: return reply),
                    "status" to (response["status"] ?: return reply),
                    "linkSentAt" to JsonPrimitive(FakeEngineJson.iso(c.now)),
                ) + listOfNotNull(response["linkExpiresAt"]?.let { "linkExpiresAt" to it })
                val sentTo = str(asked["mobile"])?.let { "inviteSentToMasked" to JsonPrimitive(Behaviours.maskPhone(it)) }
                merged(reply, response + ("ownerId" to JsonPrimitive(ownerId)) + listOfNotNull(sentTo))
            }
            // The owners are complete only while every one listed is verified.
            "kyc.listOwners" -> {
                val added = store.edits.filterKeys { it.startsWith("kycOwner:") }.values
                if (added.isEmpty()) return reply
                val items = arr(response["items"]).orEmpty() + added.map { JsonObject(it) }
                val complete = items.all { str(obj(it)?.get("status")) == "verified" }
                merged(reply, response + mapOf("items" to JsonArray(items), "ownersComplete" to JsonPrimitive(complete)))
            }
            // The invite behind a link's token names the owner it was texted to, with their share,
            // the applicant who added them and the shop's trading name; the start is for that owner.
            "kyc.getOwnerVerification" -> {
                val owner = kycInvited(store, c.params["verificationToken"]) ?: return reply
                val draft = store.edits["kycDraft"].orEmpty()
                merged(
                    reply,
                    response + mapOf("ownerName" to owner.getValue("name"), "sharePercent" to owner.getValue("sharePercent")) +
                        listOfNotNull(
                            owner["linkExpiresAt"]?.let { "linkExpiresAt" to it },
                            obj(draft["personal"])?.get("fullName")?.let { "invitedBy" to it },
                            obj(draft["business"])?.get("tradingName")?.let { "shopName" to it },
                        ),
                )
            }
            "kyc.startOwnerVerification" -> {
                val owner = kycInvited(store, c.params["verificationToken"]) ?: return reply
                merged(reply, response + ("subjectRef" to owner.getValue("ownerId")))
            }
            // A file uploaded is known by the name, size and purpose it was sent with, and a KYC
            // document attached from it fills its slot in the later lists of documents.
            "files.createUpload" -> {
                val file = c.body.orEmpty().filterKeys { it == "sizeBytes" || it == "purpose" } +
                    listOfNotNull(c.body?.get("fileName")?.let { "name" to it })
                store.edits["file:" + str(response["fileId"])] = file
                reply
            }
            "files.getFile" -> merged(reply, response + (store.edits["file:" + str(response["fileId"])] ?: return reply))
            "kyc.attachDocument" -> {
                val type = c.body?.get("docType") ?: return reply
                val file = store.edits["file:" + str(c.body?.get("fileId"))].orEmpty()
                store.edits["kycDoc:" + str(type)] = response + ("docType" to type) +
                    listOfNotNull(file["name"]?.let { "fileName" to it }, file["sizeBytes"]?.let { "sizeBytes" to it })
                merged(reply, response + ("docType" to type))
            }
            "kyc.listDocuments" -> {
                if (store.edits.keys.none { it.startsWith("kycDoc:") }) return reply
                merged(reply, response + ("items" to kycDocsLaid(store, arr(response["items"]))))
            }
            // An answered information request leaves the application, once none is left open, in
            // the state the answer gave it on its later reads.
            "kyc.respondToInfoRequest" -> {
                store.edits["infoAnswered:" + c.params["infoRequestId"]] = response
                reply
            }
            // The steps saved, the documents sent and the owners added are laid over the draft, so
            // the review shows what was entered.
            "kyc.getApplication" -> {
                val drafted = response + kycDraftLaid(store, response)
                val asked = arr(response["infoRequests"]) ?: return merged(reply, drafted)
                val answered = asked.mapNotNull { store.edits["infoAnswered:" + str(obj(it)?.get("infoRequestId"))] }
                if (answered.isEmpty()) return merged(reply, drafted)
                val left = asked.filter { store.edits["infoAnswered:" + str(obj(it)?.get("infoRequestId"))] == null }
                val status = if (left.isEmpty()) answered.last()["status"] else null
                merged(reply, drafted + ("infoRequests" to JsonArray(left)) + listOfNotNull(status?.let { "status" to it }))
            }
            // A video call is booked at the start of the slot chosen, and its later reads find it.
            "kyc.bookVideoCall" -> {
                val slots = arr(obj(store.data.fixturesOf(Operations.kycListVideoCallSlots)["default"]?.second)?.get("slots"))
                val slot = slots.orEmpty().mapNotNull { obj(it) }.firstOrNull { it["slotId"] == c.body?.get("slotId") }
                val booked = response + listOfNotNull(slot?.get("startsAt")?.let { "startsAt" to it })
                store.edits["videoCall"] = booked.filterKeys { it == "caseRef" || it == "startsAt" || it == "videoCallId" } +
                    mapOf("status" to JsonPrimitive("booked"), "joinable" to JsonPrimitive(false))
                merged(reply, booked)
            }
            else -> reply
        }
    }

    /**
     * Operation ids that start a desk flow, mapped to the flow's kind.
     */
    private val loginStarts = mapOf(
        "auth.startSignup" to "signup",
        "auth.startLogin" to "login",
        "auth.startPasscodeReset" to "reset",
        "payout-accounts.startChange" to "acct_change",
        "team.acceptInvite" to "join",
    )

    /**
     * order is fixed at start; verified and contactSet keep insertion order, and verified decides
     * the next step while contactSet decides whether a code or a contact is asked for.
     */
    class Flow(val kind: String, val order: List<String>) {
        val verified = LinkedHashSet<String>()
        val contactSet = LinkedHashSet<String>()
        /** The email address typed for the flow, once given. */
        var email: String? = null
        /** The mobile number typed for the flow (or its login's, for a reset), once given. */
        var mobile: String? = null
        /** Wrong codes typed in the flow so far; each spends a try. */
        var wrongCodes = 0

        /** The address or number typed for [channel], masked as the code screens name it. */
        fun sentTo(channel: String?): String? = when (channel) {
            "email" -> email?.let(Behaviours::maskEmail)
            "sms" -> mobile?.let(Behaviours::maskPhone)
            else -> null
        }
    }

    /** What the reshape remembers about a refund it issued. */
    class Refund(val id: String, val paymentId: String, val amountMinor: Long, val createdAt: String) {
        /** The stored facts to lay over a refund answer; in its takenFrom the
         *  pending amount becomes this refund's and every other amount zero. */
        fun fields(answer: JsonObject): Map<String, JsonElement> = buildMap {
            // Example for takenFrom: with pendingMinor 500, availableMinor 200 and a label, a 3000
            // refund yields pendingMinor 3000, availableMinor 0 and the label unchanged.
            put("refundId", JsonPrimitive(id))
            put("paymentId", JsonPrimitive(paymentId))
            put("amountMinor", JsonPrimitive(amountMinor))
            put("createdAt", JsonPrimitive(createdAt))
            // sentAt is overwritten with the creation time only when the answer already has one.
            if ("sentAt" in answer) put("sentAt", JsonPrimitive(createdAt))
            obj(answer["takenFrom"])?.let { taken ->
                put("takenFrom", JsonObject(taken.mapValues { (key, value) ->
                    when {
                        key == "pendingMinor" -> JsonPrimitive(amountMinor)
                        key.endsWith("Minor") -> JsonPrimitive(0)
                        else -> value
                    }
                }))
            }
        }
    }

    class RefundRequest(
        val id: String, val paymentId: String, val amountMinor: Long,
        val currency: String, val reason: String, val note: String?, val askedAt: String,
    ) {
        /**
         * Starts pending; shape moves it to declined or approved.
         */
        var status = "pending"

        /** The reason given when the request was declined, as its wire value. */
        var declineReason: String? = null

        /** The stored facts of this request as reply fields. */
        fun fields(): Map<String, JsonElement> = buildMap {
            put("refundRequestId", JsonPrimitive(id))
            put("amountMinor", JsonPrimitive(amountMinor))
            put("currency", JsonPrimitive(currency))
            put("reason", JsonPrimitive(reason))
            put("askedAt", JsonPrimitive(askedAt))
            note?.let { put("note", JsonPrimitive(it)) }
            declineReason?.let { put("declineReason", JsonPrimitive(it)) }
        }

        /** A notice built from the template: the amount and payment id in its
         *  body become this request's, as do its identity, target ref and
         *  params. */
        fun notice(template: JsonObject): JsonObject {
            // The amount swap needs the template's params amountMinor; both amounts are printed
            // the same way, so a body written with the template's amount gets this request's
            // amount wherever that text appears.
            val params = obj(template["params"])
            var body = (str(template["body"]) ?: "")
            long(params?.get("amountMinor"))?.let { shownMinor ->
                body = body.replace(printed(shownMinor), printed(amountMinor))
            }
            // The first payment-id-shaped text found is replaced everywhere it occurs with this
            // request's payment id.
            Regex("T-\\d{6}-\\d{6}").find(body)?.let { body = body.replace(it.value, paymentId) }
            val target = JsonObject((obj(template["target"]) ?: JsonObject(emptyMap())) + mapOf("ref" to JsonPrimitive(id)))
            val paramsOut = JsonObject(
                (params ?: JsonObject(emptyMap())) + mapOf(
                    "amountMinor" to JsonPrimitive(amountMinor),
                    "currency" to JsonPrimitive(currency),
                    "at" to JsonPrimitive(askedAt),
                )
            )
            // Keys here override the template's, so each request gets its own notificationId,
            // times, body, target and params, with readAt set to JSON null.
            return JsonObject(
                template + mapOf(
                    "notificationId" to JsonPrimitive("N-$id"),
                    "createdAt" to JsonPrimitive(askedAt),
                    "readAt" to JsonNull,
                    "body" to JsonPrimitive(body),
                    "target" to target,
                    "params" to paramsOut,
                )
            )
        }
    }

    /**
     * Non-breaking spaces in the formatted amount become plain spaces, so the printed amount
     * matches a body written with ordinary spaces.
     */
    private fun printed(minor: Long) =
        formatMinor(minor).replace('\u00a0', ' ')

    /** The fields of an export request that its export carries. */
    private val EXPORT_ASKS = setOf("type", "format", "language", "delivery")

    /** How a payout account names each wallet provider. */
    private val wallets = mapOf("jazzcash" to "JazzCash", "easypaisa" to "Easypaisa")

    /** How a payout account names the bank of a Pakistani IBAN, by its bank code (characters 5 to 8). */
    private val ibanBanks = mapOf(
        "ABPA" to "Allied Bank", "ALFH" to "Bank Alfalah", "ASCM" to "Askari Bank", "BAHL" to "Bank Al Habib",
        "BKIP" to "BankIslami", "BPUN" to "The Bank of Punjab", "DUIB" to "Dubai Islamic Bank", "FAYS" to "Faysal Bank",
        "HABB" to "Habib Bank", "JSBL" to "JS Bank", "KHYB" to "The Bank of Khyber", "MEZN" to "Meezan Bank",
        "MPBL" to "Habib Metropolitan Bank", "MUCB" to "MCB Bank", "NBPA" to "National Bank of Pakistan",
        "SCBL" to "Standard Chartered", "SONE" to "Soneri Bank", "UNIL" to "United Bank",
    )

    /** How a receipt names each payment method. */
    /** The status line of a decline or reversal slip, by the kind asked for. */
    private val slipLabels = mapOf("declined" to "Declined", "reversal" to "Reversed")

    private val paidWith = mapOf(
        "card_present" to "Tap to Pay",
        "raast_qr" to "Raast QR",
        "static_qr" to "Shop QR",
        "payment_link" to "Payment link",
    )

    /** The payment the request targets by its paymentId param, if any. */
    private fun payment(c: Ctx) = (c.params["paymentId"] as? String)
        ?.let { id -> c.store.payments.firstOrNull { it.paymentId == id } }

    /**
     * Shared by the QR landing and the card success; the fee is recomputed from the amount with
     * the store's current rate and rounding, and a payment.updated event goes to the payment's
     * audience.
     */
    private fun succeed(store: FakeStore, payment: Payment) {
        payment.status = "succeeded"
        payment.feeMinor = FakeMoney.feeMinor(payment.amountMinor, store.mdrBps(), store.rounding())
        store.emit(
            "payment.updated",
            obj("resource" to obj("type" to "payment", "id" to payment.paymentId)),
            Behaviours.paymentAudience(payment),
        )
    }

    /** A channel's code was verified: the next step is the first channel
     *  still owed (its code if one was sent, else its contact), or the
     *  passcode once none is left. */
    private fun verified(c: Ctx, reply: Reply, response: JsonObject): Reply {
        // Example: signup order [sms, email] with contactSet {sms}; verifying sms leaves [email],
        // which has no code yet, so next is enter_email. Once email gets a contact and is
        // verified, nothing remains and next is set_passcode.
        val flow = c.store.authFlows[c.params["flowId"]] ?: return reply
        val channel = str(c.body?.get("channel")) ?: return reply
        // The code screens' flows, an account change's too, hold only with the code the world
        // holds. Each wrong one spends a try and answers as the wrong_code fixture does, whose
        // count is what the first one leaves; once none is left the code is locked, as the
        // code_locked fixture answers.
        if (flow.kind in setOf("signup", "login", "reset", "join", "contact", "close", "acct_change")) {
            val right = str(c.body?.get("code")) == flowCode(c.store)
            if (!right) flow.wrongCodes++
            val fixtures = c.store.data.fixturesOf(c.op)
            val wrong = obj(fixtures["wrong_code"]?.second).orEmpty()
            val left = (long(wrong["attemptsLeft"]) ?: 2L) + 1 - flow.wrongCodes
            if (left <= 0) return problem(c, "code-locked", obj(fixtures["code_locked"]?.second).orEmpty(), storable = false)
            if (!right) return problem(
                c, "wrong-code",
                wrong + mapOf("attemptsLeft" to JsonPrimitive(left), "detail" to JsonPrimitive(if (left == 1L) "1 try left." else "$left tries left.")),
                storable = false,
            )
        }
        flow.verified += channel
        val remaining = flow.order.filterNot { it in flow.verified }
        val next = signinNext(flow)
        // The reply's first step is the template for every step; only its channel and state are
        // replaced.
        val base = (response["steps"] as? JsonArray)?.firstOrNull() as? JsonObject ?: JsonObject(emptyMap())
        val steps = flow.order.map { channel ->
            val state = when {
                channel in flow.verified -> "verified"
                channel in flow.contactSet -> "code_sent"
                else -> "pending"
            }
            JsonObject(base + mapOf("channel" to JsonPrimitive(channel), "state" to JsonPrimitive(state)))
        }
        return merged(
            reply,
            response + mapOf(
                "channel" to JsonPrimitive(channel),
                "verified" to JsonPrimitive(true),
                "next" to JsonPrimitive(next),
                "completed" to JsonPrimitive(false),
                "bothVerified" to JsonPrimitive(remaining.isEmpty()),
                "codesVerified" to JsonPrimitive(remaining.isEmpty()),
                "steps" to JsonArray(steps),
            ) + changeToken(flow, remaining),
        )
    }

    /** The flow's next step: the first channel still owed (its code if one was sent, else its contact), or the passcode. */
    private fun signinNext(flow: Flow): String {
        val remaining = flow.order.filterNot { it in flow.verified }
        return when {
            remaining.isEmpty() -> if (flow.kind == "login") "enter_passcode" else "set_passcode"
            remaining.first() in flow.contactSet -> "enter_code"
            remaining.first() == "email" -> "enter_email"
            else -> "enter_mobile"
        }
    }

    /**
     * What an open sign-up, login or reset paused on and what it still needs, from its steps; a
     * login owing only the passcode is an unlock, not a paused flow.
     */
    private fun signinPaused(flow: Flow): Map<String, JsonElement> {
        val what = mapOf("signup" to "your sign-up", "login" to "your sign-in", "reset" to "your passcode reset")[flow.kind]
        if (what == null || signinNext(flow) == "enter_passcode") return emptyMap()
        val need = flow.order.filterNot { it in flow.verified }.map { ch ->
            val contact = if (ch == "sms") "mobile number" else "email address"
            if (ch in flow.contactSet) "the code sent to your $contact" else "your $contact"
        } + "a passcode"
        return mapOf("pausedWhat" to JsonPrimitive(what), "pausedNeed" to JsonPrimitive(need.joinToString(" and ")))
    }

    /** A passcode too easy to guess: one digit repeated, or a run up or down (123456, 987654). */
    private fun signinTrivial(passcode: String): Boolean =
        passcode.toSet().size == 1 || passcode.zipWithNext { a, b -> b - a }.toSet().let { it == setOf(1) || it == setOf(-1) }

    /** A payout-account change whose codes are all in earns the token that lets the change through. */
    private fun changeToken(flow: Flow, remaining: List<String>): Map<String, JsonElement> =
        if (flow.kind == "acct_change" && remaining.isEmpty()) mapOf("changeToken" to JsonPrimitive("CT-" + flow.order.joinToString("-")))
        else emptyMap()

    /** The token of a merchant session the store holds for the role; null
     *  when the requested token is already one the store knows. */
    private fun known(store: FakeStore, requested: String?, role: String): String? = when {
        // A token the store already knows needs no swap; otherwise the first merchant session
        // holding the role is used, or null when none does.
        requested != null && requested in store.sessions -> null
        else -> store.sessions.values.firstOrNull { it.surface == "merchant" && role in it.roles }?.token
    }

    /** The IBAN's check digits hold: its first four characters moved to the end, letters read as 10..35, leave 1 under mod 97. */
    private fun ibanSums(iban: String): Boolean =
        (iban.drop(4) + iban.take(4)).fold(0) { acc, ch ->
            val v = if (ch.isDigit()) ch.digitToInt() else ch - 'A' + 10
            (if (v >= 10) acc * 100 + v else acc * 10 + v) % 97
        } == 1

    /** The preferences [response] with each channel object of [asked] laid over its own. */
    private fun channels(response: JsonObject, asked: Map<String, JsonElement>): Map<String, JsonElement> =
        response + asked.mapValues { (k, v) -> obj(v)?.let { JsonObject(obj(response[k]).orEmpty() + it) } ?: v }

    /** The list [reply] with the notifications marked read given a readAt, and its new count. */
    private fun readMarked(c: Ctx, reply: Reply): Reply {
        val body = reply.body as? JsonObject ?: return reply
        val upTo = c.store.notificationsReadUpTo
        val items = arr(body["items"])?.map { e ->
            val item = obj(e) ?: return@map e
            val marked = str(item["notificationId"]) in c.store.readNotifications ||
                (upTo != null && str(item["createdAt"])?.let { !Instant.parse(it).isAfter(upTo) } == true)
            if (marked && str(item["readAt"]) == null) JsonObject(item + ("readAt" to JsonPrimitive(c.now.toString()))) else item
        } ?: return reply
        // The new count follows the items left unread.
        val unread = items.count { str(obj(it)?.get("readAt")) == null }
        return merged(reply, body + mapOf("items" to JsonArray(items), "newCount" to JsonPrimitive(unread)))
    }

    /** Where each saved KYC step stands in the application's draft. */
    private val KYC_DRAFT_KEYS = mapOf(
        "business_type" to "businessType",
        "tier" to "tier",
        "personal" to "personal",
        "business" to "business",
        "address" to "address",
        "regulatory" to "regulatory",
        "pep_details" to "pepDetails",
    )

    /** The longest statement descriptor a card statement prints. */
    private const val KYC_DESCRIPTOR_CHARS = 22

    /**
     * A saved KYC step is kept as its draft section: a one-value step (type, tier) as that value,
     * the others as the fields sent, less the raw phone and the map pin the draft does not hold.
     * The business step's statement descriptor is the trading name as a card statement prints it.
     */
    private fun kycStepKept(c: Ctx, reply: Reply, response: JsonObject): Reply {
        val key = KYC_DRAFT_KEYS[c.params["step"]] ?: return reply
        val body = c.body ?: return reply
        c.store.edits["kycDraft"] = c.store.edits["kycDraft"].orEmpty() + (key to (body[key] ?: JsonObject(body - "businessPhone" - "geo")))
        val descriptor = str(body["tradingName"])?.uppercase()?.filter { it.isLetterOrDigit() || it == ' ' }?.take(KYC_DESCRIPTOR_CHARS)?.trim()
            ?: return reply
        c.store.edits["kycDescriptor"] = mapOf("statementDescriptor" to JsonPrimitive(descriptor))
        return merged(reply, response + ("statementDescriptor" to JsonPrimitive(descriptor)))
    }

    /** The liveness checks made so far today. */
    private fun kycTriesUsed(store: FakeStore): Long = long(store.edits["liveness"]?.get("used")) ?: 0L

    /** The document [rows] with each document sent laid over its slot, and those sent for no slot after them. */
    private fun kycDocsLaid(store: FakeStore, rows: JsonArray?): JsonArray {
        val sent = store.edits.filterKeys { it.startsWith("kycDoc:") }.values
        val items = rows.orEmpty().mapNotNull { obj(it) }
        val types = items.map { str(it["docType"]) }
        return JsonArray(
            items.map { row -> sent.firstOrNull { str(it["docType"]) == str(row["docType"]) }?.let { JsonObject(row + it) } ?: row } +
                sent.filter { str(it["docType"]) !in types }.map { JsonObject(it + ("required" to JsonPrimitive(false))) },
        )
    }

    /**
     * The application's draft with the KYC steps saved, the documents sent and the owners added
     * laid over it, and the descriptor the business step gave; nothing when none was.
     */
    private fun kycDraftLaid(store: FakeStore, response: JsonObject): Map<String, JsonElement> {
        val steps = store.edits["kycDraft"].orEmpty()
        val owners = store.edits.filterKeys { it.startsWith("kycOwner:") }.values.map { JsonObject(it) }
        if (steps.isEmpty() && owners.isEmpty() && store.edits.keys.none { it.startsWith("kycDoc:") }) return emptyMap()
        val draft = obj(response["draft"]).orEmpty()
        val laid = draft + steps + mapOf(
            "documents" to kycDocsLaid(store, arr(draft["documents"])),
            "owners" to JsonArray(arr(draft["owners"]).orEmpty() + owners),
        )
        return store.edits["kycDescriptor"].orEmpty() + ("draft" to JsonObject(laid))
    }

    /** The added owner whose invite link carries [token], if any. */
    private fun kycInvited(store: FakeStore, token: String?): Map<String, JsonElement>? =
        store.edits.filterKeys { it.startsWith("kycOwner:") }.values
            .firstOrNull { str(it["ownerId"])?.let(::kycInviteToken) == token }

    /** The token of the invite link texted to the added owner [ownerId]. */
    private fun kycInviteToken(ownerId: String): String = "ovt-" + ownerId.lowercase()

    /** The sales this session took: the payments numbered from the world's first counter on, newest first. */
    private fun homeSessionSales(store: FakeStore): List<Payment> {
        val first = long(obj(store.data.world["meta"])?.get("firstPaymentCounter")) ?: return emptyList()
        return store.payments.filter { (it.paymentId.substringAfterLast('-').toLongOrNull() ?: 0) >= first }
    }

    /** [summary]'s recent payments led by [sales], keeping as many rows as it had. */
    private fun homeRecent(summary: JsonObject, sales: List<Payment>): Map<String, JsonElement> {
        val rows = arr(summary["recent"]) ?: return emptyMap()
        val taken = sales.map { p ->
            JsonObject(buildMap {
                put("paymentId", JsonPrimitive(p.paymentId))
                put("amountMinor", JsonPrimitive(p.amountMinor))
                put("currency", JsonPrimitive(p.currency))
                put("at", JsonPrimitive(p.createdAt))
                put("description", JsonPrimitive(p.description ?: paidWith[p.method] ?: p.method))
                put("method", JsonPrimitive(p.method))
                put("status", JsonPrimitive(p.status))
                if (p.status == "succeeded") {
                    put("netMinor", JsonPrimitive(p.amountMinor - p.feeMinor))
                    put("settlementStatus", JsonPrimitive(p.settlementState))
                }
            })
        }
        return mapOf("recent" to JsonArray(if (rows.isEmpty()) taken else (taken + rows).take(rows.size)))
    }

    /** [figures] with the successful [sales] made at or after [since] added to its count and salesMinor. */
    private fun homeSales(figures: Map<String, JsonElement>, sales: List<Payment>, countKey: String, since: String?): Map<String, JsonElement> {
        if ("salesMinor" !in figures) return figures
        val counted = sales.filter { p -> p.status == "succeeded" && (since == null || !Instant.parse(p.createdAt).isBefore(Instant.parse(since))) }
        return figures + mapOf(
            countKey to JsonPrimitive((long(figures[countKey]) ?: 0) + counted.size),
            "salesMinor" to JsonPrimitive((long(figures["salesMinor"]) ?: 0) + counted.sumOf { it.amountMinor }),
        )
    }

    /** The caller's own sales of this session: a cashier's shift and home count only what they took. */
    private fun homeOwnSales(c: Ctx) = homeSessionSales(c.store).filter { it.takenByUserId == c.session?.principalId }

    /** A shift with the cashier's own sales since it opened added to its figures. */
    private fun homeShiftSales(c: Ctx, shift: Map<String, JsonElement>) =
        homeSales(shift, homeOwnSales(c), "paymentCount", str(shift["startedAt"]))

    /** A cashier's home with the cashier's own sales of this session in today's figures and recent payments. */
    private fun homeCashierFace(c: Ctx, summary: JsonObject): Map<String, JsonElement> {
        val own = homeOwnSales(c)
        val today = obj(summary["cashierToday"])?.let { mapOf("cashierToday" to JsonObject(homeSales(it, own, "count", str(it["since"])))) }
        return summary + homeRecent(summary, own) + today.orEmpty()
    }

    /** An owner's or manager's home with this session's sales in recent and clearing, and the bell's count from the read marks. */
    private fun homeShopFace(c: Ctx, summary: JsonObject): Map<String, JsonElement> {
        val sales = homeSessionSales(c.store)
        val landed = sales.filter { it.status == "succeeded" }
        val money = obj(summary["moneyCard"])
        val clearing = obj(money?.get("clearing"))
        val card = if (money == null || clearing == null) emptyMap() else {
            val adds = mapOf<String, (Payment) -> Long>(
                "count" to { 1L }, "grossMinor" to { it.amountMinor }, "feeMinor" to { it.feeMinor },
                "netMinor" to { it.amountMinor - it.feeMinor },
            ).mapValues { (key, of) -> JsonPrimitive((long(clearing[key]) ?: 0) + landed.sumOf(of)) }
            mapOf("moneyCard" to JsonObject(money + ("clearing" to JsonObject(clearing + adds))))
        }
        val unread = homeUnread(c)?.let { mapOf("unreadNotifications" to JsonPrimitive(it)) }
        return summary + homeRecent(summary, sales) + card + unread.orEmpty()
    }

    /**
     * The bell's count: the unread items of the notifications list this session reads now (the
     * scenario's own list, with its review notices and read marks laid over), or null without one.
     */
    private fun homeUnread(c: Ctx): Int? {
        val op = Operations.byId["notifications.listNotifications"] ?: return null
        val s = c.store
        val lists = s.data.fixturesOf(op)
        val name = listOfNotNull(s.fixturePicks[op.id], s.scenarioParam?.let { s.scenarioId + "_" + it }, s.scenarioId, "default")
            .firstOrNull { it in lists } ?: return null
        val (status, body) = lists.getValue(name)
        val read = Ctx(s, op, "GET", op.path, c.session, emptyMap(), emptyMap(), c.headers, null, c.requestId, c.now)
        return int(obj(shape(read, ok(status, body)).body)?.get("newCount"))
    }

    /** The masked contact an invite goes to, and the channel that takes it: email for an address, SMS for a number. */
    private fun teamContact(contact: String): Map<String, JsonElement> =
        if ('@' in contact) mapOf("contactMasked" to JsonPrimitive(Behaviours.maskEmail(contact.trim())), "channel" to JsonPrimitive("email"))
        else mapOf("contactMasked" to JsonPrimitive(Behaviours.maskPhone(contact.filter(Char::isDigit))), "channel" to JsonPrimitive("sms"))

    /** A sent-invite answer for the kept [invite]: its id, channel, role and masked contact. */
    private fun teamSent(response: Map<String, JsonElement>, invite: Map<String, JsonElement>): Map<String, JsonElement> =
        response + invite.filterKeys { it in setOf("inviteId", "channel", "role") } +
            listOfNotNull(invite["contactMasked"]?.let { "sentToMasked" to it })

    /** The role a joining invitee takes, from the invite they previewed; null for any flow but a join. */
    private fun teamJoinRole(c: Ctx): String? =
        if (c.store.authFlows[c.params["flowId"]]?.kind == "join") str(c.store.edits["joinInvite"]?.get("role")) else null

    /** The shop's phones as its phones list holds them. */
    private fun devicesOfShop(store: FakeStore): List<JsonObject> =
        arr(obj(store.data.fixturesOf(Operations.devicesListDevices)["default"]?.second)?.get("items")).orEmpty().mapNotNull { obj(it) }

    /** The shop's phones other than this one that are still signed in. */
    private fun devicesOthersSignedIn(store: FakeStore): List<JsonObject> =
        devicesOfShop(store).filter { bool(it["isCurrent"]) != true && "state" !in store.edits["device:${str(it["deviceId"])}"].orEmpty() }

    /** Keeps [phones] in [state] (signed out by the owner, or switched off with its stopped [terminal]) for later reads. */
    private fun devicesMark(store: FakeStore, phones: List<JsonObject>, state: String, terminal: JsonObject? = null) = phones.forEach { d ->
        val key = "device:${str(d["deviceId"])}"
        store.edits[key] = store.edits[key].orEmpty() + ("state" to JsonPrimitive(state)) +
            (if (state == "signed_out") mapOf("stateReason" to JsonPrimitive("owner_signout")) else emptyMap()) +
            listOfNotNull(terminal?.let { "terminal" to it })
    }

    /** The id and current name of each of [phones], as a sign-out answer names them. */
    private fun devicesRefs(store: FakeStore, phones: List<JsonObject>) = JsonArray(phones.map { d ->
        JsonObject(mapOf("deviceId" to d.getValue("deviceId"), "label" to (store.edits["device:${str(d["deviceId"])}"]?.get("label") ?: d.getValue("label"))))
    })

    /** The overview's phone summary with only the other phones still signed in. */
    private fun devicesSignedInOthers(store: FakeStore, response: JsonObject): Map<String, JsonElement> {
        val summary = obj(response["devicesSummary"]) ?: return emptyMap()
        val others = arr(summary["others"]).orEmpty().filter { "state" !in store.edits["device:${str(obj(it)?.get("deviceId"))}"].orEmpty() }
        return mapOf("devicesSummary" to JsonObject(summary + ("others" to JsonArray(others))))
    }

    /** [id] with its trailing number counted on by [by], keeping its width: CMP-2205-08 by 2 is CMP-2205-10. */
    private fun countedOn(id: String, by: Int): String =
        Regex("\\d+$").replace(id) { (it.value.toLong() + by).toString().padStart(it.value.length, '0') }

    /**
     * A started conversation's messages: the merchant has said nothing in it yet, and the
     * service's words about the payment it was written for name the payment asked; a thread
     * written for a payment is all about it, so a conversation about none has none of it. Null for
     * a conversation not started here.
     */
    private fun supportMessages(store: FakeStore, conversationId: String?, response: JsonObject): List<JsonElement>? {
        val chat = store.edits["chat:$conversationId"] ?: return null
        val was = obj(chat["was"])
        val now = obj(chat["context"])
        return arr(response["items"]).orEmpty().mapNotNull { e ->
            val message = obj(e) ?: return@mapNotNull e
            var text = str(message["text"]) ?: return@mapNotNull e
            if (str(message["from"]) == "merchant") return@mapNotNull null
            val wasId = str(was?.get("paymentId")) ?: return@mapNotNull e
            if (now == null) return@mapNotNull null
            if (wasId !in text) return@mapNotNull e
            long(was?.get("amountMinor"))?.let { text = text.replace(printed(it), printed(long(now["amountMinor"]) ?: 0)) }
            JsonObject(message + ("text" to JsonPrimitive(text.replace(wasId, str(now["paymentId"]).orEmpty()))))
        }
    }

    /** A Pakistani mobile as the contact screen sends it: +92 and ten digits starting with 3. */
    private val SECURITY_MOBILE = Regex("^\\+923\\d{9}$")

    /** An email address with a name, an @ and a dotted domain. */
    private val SECURITY_EMAIL = Regex("^[^@\\s]+@[^@\\s]+\\.[A-Za-z]{2,}$")

    /**
     * The contact change asked for: the changed channel goes first, to the new contact masked; the
     * other channel confirms at the contact held now. The flow and the masks are kept for its
     * codes, and a malformed value is refused with the problem the contact screen shows.
     */
    private fun securityContactChange(c: Ctx, reply: Reply, response: JsonObject): Reply {
        val email = str(c.body?.get("channel")) == "email"
        val value = str(c.body?.get("newValue")).orEmpty()
        if (!(if (email) SECURITY_EMAIL else SECURITY_MOBILE).matches(value)) {
            return problem(c, if (email) "email-invalid" else "mobile-invalid", emptyMap(), storable = false)
        }
        val flowId = str(response["flowId"]) ?: return reply
        val changed = if (email) "email" else "sms"
        val held = c.store.edits["myContacts"].orEmpty()
        val rows = arr(response["steps"]).orEmpty().mapNotNull { obj(it) }
        val masks = rows.associate { row ->
            val channel = str(row["channel"]).orEmpty()
            channel to (held[if (channel == "email") "emailMasked" else "mobileMasked"] ?: row["destinationMasked"] ?: JsonNull)
        } + (changed to JsonPrimitive(if (email) Behaviours.maskEmail(value) else Behaviours.maskPhone(value)))
        val order = listOf(changed) + masks.keys.filter { it != changed }
        c.store.authFlows[flowId] = Flow("contact", order).apply { contactSet += changed }
        c.store.edits["contact:$flowId"] = masks + ("field" to JsonPrimitive(if (email) "emailMasked" else "mobileMasked"))
        val steps = order.map { channel ->
            val row = rows.firstOrNull { str(it["channel"]) == channel }.orEmpty()
            JsonObject(row + mapOf("channel" to JsonPrimitive(channel), "destinationMasked" to masks.getValue(channel),
                "state" to JsonPrimitive(if (channel == changed) "sent" else "pending")))
        }
        return merged(reply, response + mapOf(
            "flowType" to JsonPrimitive(if (email) "contact_email" else "contact_mobile"),
            "order" to JsonArray(order.map(::JsonPrimitive)),
            "steps" to JsonArray(steps),
        ))
    }

    /** Once every code of a contact change is in, its new contact is the one held. */
    private fun securityContactCommitted(c: Ctx, answer: Reply) {
        val flowId = c.params["flowId"] ?: return
        val flow = c.store.authFlows[flowId]?.takeIf { it.kind == "contact" } ?: return
        if (answer.status !in 200..299 || !flow.verified.containsAll(flow.order)) return
        val asked = c.store.edits["contact:$flowId"] ?: return
        val field = str(asked["field"]) ?: return
        val mask = asked[if (field == "emailMasked") "email" else "sms"] ?: return
        c.store.edits["myContacts"] = c.store.edits["myContacts"].orEmpty() + (field to mask)
    }

    /**
     * A demo pick's [reply] with the request's own facts laid over it. A face check still spends
     * one of the day's tries, and a card answer names the payment asked about and leaves on it the
     * card read, which its receipts and slips show: both go through [shape]. A bank answer on a
     * payout account is [payoutAccountPicked].
     */
    fun picked(c: Ctx, reply: Reply): Reply = when (c.op.id) {
        "kyc.completeLiveness", "payments.completeCardAttempt" -> shape(c, reply)
        "payout-accounts.getAccount" -> payoutAccountPicked(c, reply)
        else -> reply
    }

    /**
     * A picked bank answer on a payout account added in this run names that account (its kind,
     * bank or wallet, number and nickname, also inside the bank's reply) and counts its retried
     * checks.
     */
    private fun payoutAccountPicked(c: Ctx, reply: Reply): Reply {
        if (reply.status !in 200..299) return reply
        val response = reply.body as? JsonObject ?: return reply
        val id = c.params["payoutAccountId"] ?: return reply
        val account = c.store.edits["account:$id"] ?: return reply
        val said = str(response["institutionReply"])?.let { text ->
            JsonPrimitive(text.replace(str(response["institution"]).orEmpty(), str(account["institution"]).orEmpty()))
        }
        val tries = c.store.edits["attempts:$id"]?.get("n")?.let { n -> obj(response["attempt"])?.let { JsonObject(it + ("n" to n)) } }
        return merged(reply, response + account + ("payoutAccountId" to JsonPrimitive(id)) +
            listOfNotNull(said?.let { "institutionReply" to it }, tries?.let { "attempt" to it }))
    }

    /**
     * The next payout's destination as the payout [account] stored for it names it; a payout that
     * waited for an account is then expected on the day after [now], Karachi time, by noon, when
     * the world's payouts land. Nothing when there is no such account.
     */
    private fun stlDestination(now: Instant, account: Map<String, JsonElement>?, next: JsonObject): Map<String, JsonElement> {
        if (account == null) return emptyMap()
        val day = LocalDate.parse(FakeMoney.businessDay(FakeEngineJson.iso(now))).plusDays(1)
        val waited = mapOf(
            "stage" to JsonPrimitive("expected"),
            "scheduledFor" to JsonPrimitive(day.toString()),
            "expectedBy" to JsonPrimitive(FakeEngineJson.iso(day.atTime(12, 0).atZone(ZoneId.of("Asia/Karachi")).toInstant())),
        )
        return mapOf(
            "destination" to obj(
                "displayName" to account["institution"],
                "kind" to if (str(account["kind"]) == "raast_id") "raast" else (account["kind"] ?: "iban"),
                "mask" to account["maskedNumber"],
            ),
        ) + if (str(next["stage"]) == "add_account") waited else emptyMap()
    }

    /**
     * The detail of the payout an early release sent: the shop's payout as the default fixture
     * reads, carrying the release's id, amounts and times, with today's sales its only source.
     */
    private fun stlReleasedPayout(c: Ctx, release: JsonObject, payout: JsonObject): Map<String, JsonElement> {
        val template = obj(obj(c.store.data.fixturesOf(Operations.payoutsGetPayout)["default"]?.second)?.get("payout")).orEmpty()
        val today = FakeMoney.businessDay(FakeEngineJson.iso(c.now))
        val gross = release["grossMinor"] ?: JsonPrimitive(0)
        val zero = JsonPrimitive(0)
        // The fixture's own outcome is blanked, not dropped, so it stays out when laid over a read.
        return template + setOf("completedAt", "retry", "returnReason", "returnedAt", "rerouted").associateWith { JsonNull } +
            payout.filterKeys { it in setOf("bankReference", "eta", "payoutId", "status", "type") } + mapOf(
                "allowedActions" to JsonArray(emptyList()),
                "breakdown" to JsonObject(mapOf(
                    "clearedBalanceMinor" to zero, "earlyReleaseFeeMinor" to (release["extraFeeMinor"] ?: zero),
                    "feesMinor" to (release["feeMinor"] ?: zero), "feesOwedEarlierMinor" to zero, "feesStillOwedMinor" to zero,
                    "grossMinor" to gross, "netMinor" to (release["netMinor"] ?: zero), "refundsMinor" to zero,
                    "todaysPaymentsMinor" to gross, "withholdingTaxMinor" to zero,
                )),
                "closedBusinessDate" to JsonPrimitive(today),
                "initiatedAt" to (release["reservedAt"] ?: JsonPrimitive(FakeEngineJson.iso(c.now))),
                "sentAt" to (release["decidedAt"] ?: release["reservedAt"] ?: JsonPrimitive(FakeEngineJson.iso(c.now))),
                "paymentCount" to JsonPrimitive(c.store.payments.count { it.status == "succeeded" && FakeMoney.businessDay(it.createdAt) == today }),
            )
    }

    /**
     * The days an export asks for: this month to today, last month whole, the three months up to
     * today, or the dates given (a year given alone is that whole year), by Karachi business day.
     */
    private fun exportRange(c: Ctx): JsonObject? {
        val today = LocalDate.parse(FakeMoney.businessDay(FakeEngineJson.iso(c.now)))
        val year = long(c.body?.get("year"))
        val (from, to) = when (str(c.body?.get("period"))) {
            "this_month" -> today.withDayOfMonth(1) to today
            "last_month" -> today.minusMonths(1).withDayOfMonth(1) to today.withDayOfMonth(1).minusDays(1)
            "last_3_months" -> today.minusMonths(3).plusDays(1) to today
            else -> runCatching {
                val first = str(c.body?.get("from"))?.let(LocalDate::parse) ?: LocalDate.of(year!!.toInt(), 1, 1)
                first to (str(c.body?.get("to"))?.let(LocalDate::parse) ?: first.withDayOfYear(first.lengthOfYear()))
            }.getOrNull() ?: return null
        }
        return obj("from" to from.toString(), "to" to to.toString())
    }

    /**
     * An export's file name: the shop's prefix from the fixture's name, then the type, the range
     * (a year, a month, or both dates) and the format. Example: refunds of August 2026 as CSV give
     * siddiqui-refunds-2026-08.csv.
     */
    private fun exportName(template: String, asked: Map<String, JsonElement>, range: JsonObject): String {
        val from = LocalDate.parse(str(range["from"]))
        val to = LocalDate.parse(str(range["to"]))
        val span = when {
            from.dayOfYear == 1 && to == from.withDayOfYear(from.lengthOfYear()) -> from.year.toString()
            from.dayOfMonth == 1 && from.year == to.year && from.month == to.month -> from.toString().take(7)
            else -> "${from}_$to"
        }
        val type = str(asked["type"])?.replace('_', '-') ?: "export"
        val format = str(asked["format"]) ?: template.substringAfterLast('.')
        return "${template.substringBefore('-')}-$type-$span.$format"
    }

    /** The shares of a payment link made in this run, oldest first. */
    private fun linkShares(store: FakeStore, id: String?): List<JsonObject> =
        arr(store.edits["linkShares:$id"]?.get("items")).orEmpty().mapNotNull { obj(it) }

    /** [text] with [old] swapped for [new]; an empty [old] leaves it as it is. */
    private fun linkSwap(text: String, old: String, new: String) = if (old.isEmpty()) text else text.replace(old, new)

    /** The day a link message names for an instant, as "Fri 25 Sep" in the shop's time zone. */
    private fun linkDay(iso: String?): String = iso?.let {
        DateTimeFormatter.ofPattern("EEE d MMM", Locale.ENGLISH).format(Instant.parse(it).atZone(ZoneId.of("Asia/Karachi")))
    }.orEmpty()

    /** The code the world's flows accept: sign-in, contact change, closure and unlock codes. */
    private fun flowCode(store: FakeStore): String? = str(obj(store.data.world["testCredentials"])?.get("flowCode"))

    /** The reply with [kept], a write this run remembers, laid over its [record]; as it is where either is missing. */
    private fun keptOver(reply: Reply, response: JsonObject, record: String, kept: Map<String, JsonElement>?): Reply {
        val answer = obj(response[record]) ?: return reply
        return merged(reply, response + (record to JsonObject(answer + (kept ?: return reply))))
    }

    /** The reply's items less those whose [id] was marked "[mark]:<id>" by an earlier write. */
    private fun unmarked(store: FakeStore, reply: Reply, response: JsonObject, mark: String, id: String) = merged(
        reply,
        response + ("items" to JsonArray(arr(response["items"]).orEmpty().filter { "$mark:${str(obj(it)?.get(id))}" !in store.edits })),
    )

    /** What the shop paid this run towards what it owes: its logged payments that succeeded. */
    private fun owedPaid(store: FakeStore): Long = store.edits.filterKeys { it.startsWith("owedPayment:") }.values
        .filter { str(it["state"]) == "succeeded" }.sumOf { long(it["amountMinor"]) ?: 0L }

    /**
     * The balances with what the shop paid towards its debt taken off it: the next payout gives up
     * that much less, and the debt goes once nothing of it is left.
     */
    private fun stlOwedPaid(store: FakeStore, balances: JsonObject): JsonObject {
        val owed = obj(balances["owed"]) ?: return balances
        val next = obj(balances["nextPayout"]) ?: return balances
        val total = long(owed["totalMinor"]) ?: 0L
        val paid = minOf(owedPaid(store), total)
        if (paid == 0L) return balances
        val deducted = long(next["deductRefundMinor"]) ?: 0L
        val back = minOf(paid, deducted)
        val left = listOf("totalMinor", "refundDebtMinor", "remainingAfterNextPayoutMinor")
            .associateWith { JsonPrimitive(minOf(long(owed[it]) ?: 0L, total - paid)) }
        val still = if (paid < total) mapOf("owed" to JsonObject(owed + left)) else emptyMap()
        val payout = JsonObject(next + mapOf(
            "deductRefundMinor" to JsonPrimitive(deducted - back),
            "amountMinor" to JsonPrimitive((long(next["amountMinor"]) ?: 0L) + back),
        ))
        return JsonObject(balances - "owed" + still + ("nextPayout" to payout))
    }

    /**
     * An owner's or manager's home with what the shop paid towards its debt taken off the owed
     * line and given back to the next payout; once nothing is left the line goes, and the alert
     * about the debt gives way to the shop's usual one.
     */
    private fun homeOwedPaid(c: Ctx, summary: JsonObject): JsonObject {
        val money = obj(summary["moneyCard"]) ?: return summary
        val owed = obj(money["owed"]) ?: return summary
        val next = obj(money["nextPayout"]) ?: return summary
        val total = long(owed["amountMinor"]) ?: 0L
        val paid = minOf(owedPaid(c.store), total)
        if (paid == 0L) return summary
        val still = if (paid < total) mapOf("owed" to JsonObject(owed + ("amountMinor" to JsonPrimitive(total - paid)))) else emptyMap()
        val card = money - "owed" + still + ("nextPayout" to JsonObject(next + ("amountMinor" to JsonPrimitive((long(next["amountMinor"]) ?: 0L) + paid))))
        val usual = obj(c.store.data.fixturesOf(c.op)["default"]?.second)?.get("alerts")
            ?.takeIf { paid == total && str(obj(obj(summary["alerts"])?.get("top"))?.get("target")) == "balance_owed" }
        return JsonObject(summary + ("moneyCard" to JsonObject(card)) + listOfNotNull(usual?.let { "alerts" to it }))
    }

    /**
     * The shop's own primary payout account other than [except], as a change names its fallback:
     * the scenario's listed one, else one added in this run; null when the shop has none.
     */
    private fun acctFallback(store: FakeStore, except: String): JsonObject? {
        val lists = store.data.fixturesOf(Operations.payoutAccountsListPayoutAccounts)
        val listed = arr(obj((lists[store.scenarioId] ?: lists["default"])?.second)?.get("items")).orEmpty().mapNotNull { obj(it) }
        val added = store.edits.keys.filter { it.startsWith("account:") }
            .map { JsonObject(store.edits.getValue(it) + ("payoutAccountId" to JsonPrimitive(it.removePrefix("account:")))) }
        val primary = (listed + added).firstOrNull {
            val id = str(it["payoutAccountId"])
            bool(it["isPrimary"]) == true && id != except && "accountRemoved:$id" !in store.edits
        } ?: return null
        return JsonObject(primary.filterKeys { it in setOf("institution", "maskedNumber", "payoutAccountId") })
    }

    /**
     * Only the body changes; status, headers, problem, resourceRef and storable are carried over
     * from the source reply.
     */
    private fun merged(source: Reply, body: Map<String, JsonElement>) =
        Reply(source.status, JsonObject(body), source.headers, source.problem, source.resourceRef, source.storable)
}
