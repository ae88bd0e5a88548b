/*
 * Stand-in for the app's REST backend (the API behind AntsmsService), which can't be had here.
 * An HTTP server on 127.0.0.1 (JDK com.sun.net.httpserver + Gson) with in-memory state: accounts
 * with 5-digit verification codes, bearer tokens, invitations, companies with their addresses and
 * shifts, clockings with order of arrival and lateness, history, location tracks, analytics computed
 * from the clockings, issues, leave, pings and FCM tokens. Every path answers under /api/ and at the
 * host root (AntsmsService's "/leaves" and "/issues"). Files (photos, the update download) are served
 * from /files/. Timestamps go out as ISO-8601 UTC (ISO below), times of day as "HH:mm:ss".
 */
package com.drarotix.myantsms.stub.backend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.time.Clock;
import java.time.Duration;
import java.time.Instant;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.YearMonth;
import java.time.ZoneId;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeFormatterBuilder;
import java.time.format.ResolverStyle;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class AntsmsBackend {

    /** ISO-8601 UTC with milliseconds, e.g. 2026-12-15T08:05:00.000Z (created_at, updated_at, ...). */
    public static final String ISO = "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'";
    static final DateTimeFormatter ISO_F = DateTimeFormatter.ofPattern(ISO).withZone(ZoneOffset.UTC);
    static final DateTimeFormatter HMS = DateTimeFormatter.ofPattern("HH:mm:ss");
    static final int PAGE_SIZE = 10;

    private final Gson gson = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();
    private final SecureRandom random = new SecureRandom();
    private final List<Route> routes = new ArrayList<>();
    private HttpServer server;
    private Clock clock = Clock.systemDefaultZone();

    final Map<String, Account> accounts = new LinkedHashMap<>();
    final Map<String, String> tokens = new HashMap<>();
    final Map<String, Company> companies = new LinkedHashMap<>();
    final Map<String, Address> addresses = new LinkedHashMap<>();
    final Map<String, Shift> shifts = new LinkedHashMap<>();
    final Map<String, Invite> invites = new LinkedHashMap<>();
    final Map<String, Clocking> clockings = new LinkedHashMap<>();
    final List<Map<String, String>> tracks = new ArrayList<>();
    final List<Map<String, String>> pings = new ArrayList<>();
    final Map<String, Issue> issues = new LinkedHashMap<>();
    final Map<String, Leave> leaves = new LinkedHashMap<>();
    final Map<String, Stored> files = new LinkedHashMap<>();
    final Map<String, String> resetTokens = new HashMap<>();
    final Map<String, Map<String, String>> fcmTokens = new HashMap<>();

    /** A 1x1 PNG: the default avatar of users and companies that uploaded none. */
    private static final byte[] PIXEL = Base64.getDecoder().decode(
            "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAQAAAC1HAwCAAAAC0lEQVR42mNkYAAAAAYAAjCB0C8AAAAASUVORK5CYII=");

    public AntsmsBackend() {
        routes();
        files.put("avatar.png", new Stored(PIXEL, "image/png"));
    }

    // ------------------------------------------------------------------ lifecycle

    /** Starts on a free port of 127.0.0.1. */
    public synchronized AntsmsBackend start() {
        try {
            server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        server.createContext("/", this::handle);
        server.setExecutor(Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "antsms-backend");
            t.setDaemon(true);
            return t;
        }));
        server.start();
        return this;
    }

    public String url() {
        return host() + "/api/";
    }

    public String host() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public synchronized void stop() {
        if (server != null) server.stop(0);
    }

    /** The server's clock ("now" of clock-ins, timestamps, "today"); the device zone is the JVM's. */
    public synchronized void setClock(Clock clock) {
        this.clock = clock;
    }

    public static Seed seed() {
        return new Seed();
    }

    // ------------------------------------------------------------------ seed builder

    /** Builds a backend's starting state: company, addresses, shift, then users/invites of that company. */
    public static final class Seed {
        private final AntsmsBackend b = new AntsmsBackend();
        private Company company;

        /** A sample: company "Acme Works", "Head office" (radius 200 m), shift 08:00-17:00 late after 08:15
         * mon-fri, verified user staff@acme.test / secret123 and a pending invite for new@acme.test. */
        public static Seed sample() {
            return new Seed().company("Acme Works", "https://acme.test")
                    .address("Head office", -1.2864, 36.8172, 200)
                    .shift("08:00:00", "17:00:00", "08:15:00", "[mon, tue, wed, thur, fri]")
                    .user("staff@acme.test", "secret123", "Sam Staff")
                    .invite("new@acme.test");
        }

        public Seed company(String name, String website) {
            company = new Company();
            company.id = b.uuid();
            company.name = name;
            company.website = website;
            company.contact = "+254700000000";
            company.avatar = "avatar.png";
            company.createdAt = b.now();
            b.companies.put(company.id, company);
            return this;
        }

        public Seed address(String name, double lat, double lng, int radiusMetres) {
            Address a = new Address();
            a.id = b.uuid();
            a.companyId = company.id;
            a.name = name;
            a.formatted = name + ", " + company.name;
            a.vicinity = name;
            a.placeId = "place-" + a.id.substring(0, 8);
            a.lat = lat;
            a.lng = lng;
            a.radius = radiusMetres;
            b.addresses.put(a.id, a);
            company.addressIds.add(a.id);
            return this;
        }

        /** Times "HH:mm:ss"; daysOfWork as the app reads it, e.g. "[mon, tue, wed, thur, fri]". */
        public Seed shift(String clockIn, String clockOut, String lateAfter, String daysOfWork) {
            Shift s = new Shift();
            s.id = b.uuid();
            s.companyId = company.id;
            s.clockIn = LocalTime.parse(clockIn);
            s.clockOut = LocalTime.parse(clockOut);
            s.late = LocalTime.parse(lateAfter);
            s.days = daysOfWork;
            b.shifts.put(s.id, s);
            company.shiftIds.add(s.id);
            return this;
        }

        /** A pending invitation of this email to the current company (its addresses and first shift). */
        public Seed invite(String email) {
            b.newInvite(email, company);
            return this;
        }

        /** A verified account, invited (accepted) and attached to the current company. */
        public Seed user(String email, String password, String name) {
            Account a = b.newAccount(email, password);
            a.name = name;
            a.activated = true;
            a.code = null;
            Invite i = b.newInvite(email, company);
            i.status = "accepted";
            b.attach(a, company, i);
            return this;
        }

        /** A signed-up account whose email is not confirmed yet (see verificationCode). */
        public Seed unverifiedUser(String email, String password) {
            b.newAccount(email, password);
            return this;
        }

        /** A clocking of a seeded user on a day; timeOut "HH:mm:ss" or null while still clocked in. */
        public Seed clocking(String email, LocalDate date, String timeIn, String timeOut) {
            Account a = b.byEmail(email);
            Clocking c = b.newClocking(a, date, LocalTime.parse(timeIn), null, false);
            if (timeOut != null) c.timeOut = LocalDateTime.of(date, LocalTime.parse(timeOut));
            return this;
        }

        public Seed track(String email, Instant at, double lat, double lng) {
            Account a = b.byEmail(email);
            Map<String, String> t = new LinkedHashMap<>();
            t.put("user_id", a.id);
            t.put("user_latitude", String.valueOf(lat));
            t.put("user_longitude", String.valueOf(lng));
            b.trackDefaults(t, a);
            t.put("created_at", ISO_F.format(at));
            b.storeTrack(t);
            return this;
        }

        /** A downloadable file, served at fileUrl(name). */
        public Seed file(String name, byte[] bytes, String contentType) {
            b.files.put(name, new Stored(bytes, contentType));
            return this;
        }

        public AntsmsBackend build() {
            return b;
        }
    }

    // ------------------------------------------------------------------ accessors for tests

    public synchronized String userId(String email) {
        return byEmail(email).id;
    }

    public synchronized String verificationCode(String email) {
        return byEmail(email).code;
    }

    public synchronized boolean activated(String email) {
        return byEmail(email).activated;
    }

    /** Issues a bearer token for the user, as access-token does. */
    public synchronized String token(String email) {
        return issueToken(byEmail(email));
    }

    public synchronized String companyId() {
        return companies.keySet().iterator().next();
    }

    public synchronized List<String> addressIds() {
        return new ArrayList<>(companies.values().iterator().next().addressIds);
    }

    public synchronized String shiftId() {
        return companies.values().iterator().next().shiftIds.get(0);
    }

    public synchronized String inviteId(String email) {
        for (Invite i : invites.values()) if (i.email.equalsIgnoreCase(email)) return i.id;
        return null;
    }

    /** The user's clockings as the API renders them (the "data" records), oldest first. */
    public synchronized List<Map<String, Object>> clockings(String email) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Clocking c : clockingsOf(byEmail(email).id)) out.add(clockJson(c));
        return out;
    }

    public synchronized List<Map<String, String>> tracks(String email) {
        return filter(tracks, byEmail(email).id);
    }

    /** Status pings; each has "kind" ("status" or "status-firebase") and the form fields. */
    public synchronized List<Map<String, String>> pings(String email) {
        return filter(pings, byEmail(email).id);
    }

    public synchronized List<Map<String, Object>> issues() {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Issue i : issues.values()) out.add(issueJson(i));
        return out;
    }

    public synchronized List<Map<String, Object>> leaves(String email) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Leave l : leavesOf(byEmail(email).id)) out.add(leaveJson(l));
        return out;
    }

    /** Decides a leave request as the company would: "approved", "rejected" or "pending". */
    public synchronized void setLeaveStatus(String leaveId, String status) {
        Leave l = leaves.get(leaveId);
        l.status = status;
        l.updatedAt = now();
    }

    /** The last FCM registration: user_id, token, token_old, client. */
    public synchronized Map<String, String> fcmToken(String email) {
        return fcmTokens.get(byEmail(email).id);
    }

    public synchronized String alternativeEmail(String email) {
        return byEmail(email).altEmail;
    }

    public synchronized String resetToken(String email) {
        return resetTokens.get(email.toLowerCase(Locale.ROOT));
    }

    public synchronized String companyOf(String email) {
        return byEmail(email).companyId;
    }

    public String fileUrl(String name) {
        return host() + "/files/" + name;
    }

    private String url(String file) {
        return file == null ? null : fileUrl(file);
    }

    // ------------------------------------------------------------------ state types

    static final class Account {
        String id, email, password, name, dob, gender, photo = "avatar.png", code, level, companyId, shiftId, altEmail;
        List<String> addressIds = new ArrayList<>();
        boolean activated;
        Instant createdAt, updatedAt;
    }

    static final class Company {
        String id, name, website, contact, avatar;
        Instant createdAt;
        int leaveDays = 21;
        final List<String> addressIds = new ArrayList<>();
        final List<String> shiftIds = new ArrayList<>();
        final Set<String> staff = new LinkedHashSet<>();
    }

    static final class Address {
        String id, companyId, name, formatted, vicinity, placeId;
        double lat, lng;
        int radius;
    }

    static final class Shift {
        String id, companyId, days;
        LocalTime clockIn, clockOut, late;
    }

    static final class Invite {
        String id, email, companyId, shiftId, status = "pending";
        List<String> addressIds;
        Instant createdAt, updatedAt;
    }

    static final class Clocking {
        String id, userId, companyId, shiftId, reason;
        LocalDate date;
        LocalTime timeIn;
        LocalDateTime timeOut;
        boolean auto;
        Instant createdAt, updatedAt;
    }

    static final class Issue {
        String id, userId, companyId, name, description, image, assignTo, status = "open";
        Instant createdAt, updatedAt;
    }

    static final class Leave {
        String id, userId, level, reason, type, status = "pending";
        int days;
        LocalDate start;
        Instant createdAt, updatedAt;
    }

    static final class Stored {
        final byte[] bytes;
        final String type;

        Stored(byte[] bytes, String type) {
            this.bytes = bytes;
            this.type = type;
        }
    }

    // ------------------------------------------------------------------ HTTP plumbing

    interface Fn {
        Object apply(Req r) throws Exception;
    }

    static final class Route {
        final String method;
        final Pattern path;
        final boolean auth;
        final Fn fn;

        Route(String method, String path, boolean auth, Fn fn) {
            this.method = method;
            this.path = Pattern.compile(path);
            this.auth = auth;
            this.fn = fn;
        }
    }

    /** An error answer: status and JSON body. */
    static final class Fail extends RuntimeException {
        final int status;
        final Object body;

        Fail(int status, Object body) {
            super(String.valueOf(body), null, false, false);
            this.status = status;
            this.body = body;
        }
    }

    static final class Reply {
        final int status;
        final Object body;

        Reply(int status, Object body) {
            this.status = status;
            this.body = body;
        }
    }

    static final class Part {
        final String filename, type;
        final byte[] bytes;

        Part(String filename, String type, byte[] bytes) {
            this.filename = filename;
            this.type = type;
            this.bytes = bytes;
        }

        String text() {
            return new String(bytes, StandardCharsets.UTF_8);
        }
    }

    final class Req {
        final HttpExchange ex;
        final Map<String, String> query, form = new HashMap<>();
        final Map<String, Part> parts = new LinkedHashMap<>();
        Matcher m;
        Account me;

        Req(HttpExchange ex) throws IOException {
            this.ex = ex;
            query = decode(ex.getRequestURI().getRawQuery());
            byte[] body = readAll(ex.getRequestBody());
            String type = ex.getRequestHeaders().getFirst("Content-Type");
            if (type != null && type.startsWith("multipart/")) multipart(body, type);
            else if (body.length > 0) form.putAll(decode(new String(body, StandardCharsets.UTF_8)));
        }

        String p(int group) {
            return m.group(group);
        }

        String q(String name) {
            return query.get(name);
        }

        String f(String name) {
            if (form.containsKey(name)) return form.get(name);
            Part part = parts.get(name);
            return part == null || part.filename != null ? null : part.text();
        }

        Part file(String... names) {
            for (String n : names) if (parts.containsKey(n) && parts.get(n).bytes.length > 0) return parts.get(n);
            for (Part part : parts.values()) if (part.filename != null && part.bytes.length > 0) return part;
            return null;
        }

        private void multipart(byte[] body, String type) {
            Matcher b = Pattern.compile("boundary=\"?([^\";]+)").matcher(type);
            if (!b.find()) return;
            String all = new String(body, StandardCharsets.ISO_8859_1);
            for (String chunk : all.split(Pattern.quote("--" + b.group(1)))) {
                int sep = chunk.indexOf("\r\n\r\n");
                if (sep < 0) continue;
                String head = chunk.substring(0, sep);
                String data = chunk.substring(sep + 4);
                if (data.endsWith("\r\n")) data = data.substring(0, data.length() - 2);
                Matcher n = Pattern.compile("[; ]name=\"([^\"]*)\"").matcher(head);
                if (!n.find()) continue;
                Matcher fn = Pattern.compile("filename=\"([^\"]*)\"").matcher(head);
                Matcher ct = Pattern.compile("(?i)content-type:\\s*(\\S+)").matcher(head);
                parts.put(n.group(1), new Part(fn.find() ? fn.group(1) : null, ct.find() ? ct.group(1) : null,
                        data.getBytes(StandardCharsets.ISO_8859_1)));
            }
        }
    }

    private void handle(HttpExchange ex) throws IOException {
        Reply reply;
        try {
            synchronized (this) {
                reply = dispatch(new Req(ex));
            }
        } catch (Fail f) {
            reply = new Reply(f.status, f.body);
        } catch (Exception e) {
            reply = new Reply(500, map("message", "Server error: " + e));
        }
        byte[] out;
        if (reply.body instanceof Stored) {
            out = ((Stored) reply.body).bytes;
            ex.getResponseHeaders().set("Content-Type", ((Stored) reply.body).type);
        } else {
            out = gson.toJson(reply.body).getBytes(StandardCharsets.UTF_8);
            ex.getResponseHeaders().set("Content-Type", "application/json");
        }
        ex.sendResponseHeaders(reply.status, out.length == 0 ? -1 : out.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(out);
        }
    }

    private Reply dispatch(Req r) throws Exception {
        String path = r.ex.getRequestURI().getPath().replaceFirst("^/+(api/+)?", "").replaceAll("/+$", "");
        boolean found = false;
        for (Route route : routes) {
            Matcher m = route.path.matcher(path);
            if (!m.matches()) continue;
            found = true;
            if (!route.method.equals(r.ex.getRequestMethod())) continue;
            r.m = m;
            if (route.auth) r.me = authenticate(r);
            Object out = route.fn.apply(r);
            return out instanceof Reply ? (Reply) out : new Reply(200, out);
        }
        throw new Fail(found ? 405 : 404, map("message", found ? "Method not allowed." : "Not found."));
    }

    private Account authenticate(Req r) {
        String h = r.ex.getRequestHeaders().getFirst("Authorization");
        String id = h != null && h.startsWith("Bearer ") ? tokens.get(h.substring(7).trim()) : null;
        if (id == null) throw new Fail(401, map("message", "Unauthenticated."));
        return accounts.get(id);
    }

    private void on(String method, String path, Fn fn) {
        routes.add(new Route(method, path, true, fn));
    }

    private void open(String method, String path, Fn fn) {
        routes.add(new Route(method, path, false, fn));
    }

    // ------------------------------------------------------------------ endpoints

    private void routes() {
        open("POST", "access-token", this::accessToken);
        open("POST", "users", this::signUp);
        open("POST", "password/email", this::passwordEmail);
        open("POST", "password/reset", this::passwordReset);
        open("GET", "files/([^/]+)", r -> {
            Stored s = files.get(r.p(1));
            if (s == null) throw notFound("File");
            return s;
        });

        on("GET", "users/me", r -> map("data", userJson(r.me)));
        on("POST", "users/([^/]+)", this::editUser);
        on("GET", "users/([^/]+)/resend-code", r -> {
            Account a = self(r);
            a.code = code();
            return map("message", "A new verification code was sent to " + a.email + ".");
        });
        on("POST", "users/([^/]+)/confirm-email", r -> {
            Account a = self(r);
            if (!a.activated) {
                if (a.code == null || !a.code.equals(trim(r.f("code"))))
                    throw new Fail(422, map("message", "The verification code is invalid."));
                a.activated = true;
                a.code = null;
                a.updatedAt = now();
            }
            return map("data", userJson(a));
        });
        on("POST", "users/([^/]+)/alternative-mail", r -> {
            Account a = self(r);
            String email = trim(r.f("email"));
            if (!validEmail(email)) throw invalid("email", "The email must be a valid email address.");
            if (email.equalsIgnoreCase(a.email)) throw invalid("email", "The alternative email must differ from your email.");
            a.altEmail = email;
            return map("email", email, "user_id", a.id);
        });
        on("GET", "users/([^/]+)/companies", r -> {
            Account a = user(r.p(1));
            return map("data", a.companyId == null ? null : companyData(companies.get(a.companyId)));
        });
        on("GET", "users/([^/]+)/history", r -> {
            Account a = user(r.p(1));
            return map("data", clockingsOf(a.id).isEmpty() ? null : history(a)); // no history: null data
        });
        on("GET", "users/([^/]+)/analytics", r -> map("data", analytics(user(r.p(1)), r)));
        on("POST", "users/([^/]+)/(status|status-firebase)", r -> {
            Map<String, String> p = new LinkedHashMap<>(r.form);
            p.put("user_id", user(r.p(1)).id);
            p.put("kind", r.p(2));
            p.put("created_at", iso(now()));
            pings.add(p);
            return map("message", "Status saved.");
        });
        on("PUT", "user/photo", r -> {
            Part photo = r.file("photo");
            if (photo == null) throw invalid("photo", "The photo field is required.");
            r.me.photo = store(photo);
            r.me.updatedAt = now();
            return map("data", userJson(r.me));
        });

        on("GET", "invites", r -> {
            String email = trim(r.q("email")).isEmpty() ? r.me.email : trim(r.q("email"));
            List<Object> data = new ArrayList<>();
            for (Invite i : invites.values()) if (i.email.equalsIgnoreCase(email)) data.add(inviteJson(i));
            return map("data", data, "meta", meta(data.size(), data.size(), 1));
        });
        on("PUT", "invites/([^/]+)", r -> {
            Invite i = invites.get(r.p(1));
            if (i == null) throw notFound("Invitation");
            String status = trim(r.f("status"));
            if (!Arrays.asList("pending", "accepted", "declined").contains(status))
                throw invalid("status", "The status must be pending, accepted or declined.");
            i.status = status;
            i.updatedAt = now();
            Account a = byEmailOrNull(i.email);
            if ("accepted".equals(status) && a != null) attach(a, companies.get(i.companyId), i);
            return map("data", Collections.singletonList(inviteJson(i)), "meta", meta(1, 1, 1));
        });

        on("GET", "companies", r -> {
            String name = trim(r.q("name")).toLowerCase(Locale.ROOT);
            List<Object> data = new ArrayList<>();
            for (Company c : companies.values())
                if (c.name.toLowerCase(Locale.ROOT).contains(name)) data.add(companyData(c));
            return map("data", data);
        });
        on("GET", "company/([^/]+)/address", r -> {
            List<Object> data = new ArrayList<>();
            for (String id : company(r.p(1)).addressIds) data.add(addressJson(addresses.get(id)));
            return map("data", data);
        });
        on("GET", "company/([^/]+)/shifts", r -> {
            List<Object> data = new ArrayList<>();
            for (String id : company(r.p(1)).shiftIds) data.add(shiftJson(shifts.get(id)));
            return map("data", data);
        });
        on("POST", "company/([^/]+)/(add-user|detach-user)", r -> {
            Company c = company(r.p(1));
            Account a = user(trim(r.f("userId")));
            if (r.p(2).equals("add-user")) {
                attach(a, c, null);
            } else {
                if (!c.staff.remove(a.id)) throw new Fail(422, map("message", a.name + " is not staff of " + c.name + "."));
                if (c.id.equals(a.companyId)) {
                    a.companyId = null;
                    a.shiftId = null;
                    a.addressIds.clear();
                }
            }
            return map("name", a.name, "companies", Collections.singletonList(companyRecord(c)));
        });
        on("GET", "shifts/([^/]+)", r -> {
            Shift s = shifts.get(r.p(1));
            if (s == null) throw notFound("Shift");
            return map("data", shiftJson(s));
        });

        on("GET", "dashboard/clocking", r -> {
            Clocking c = clockingOn(r.me.id, today());
            return map("data", c == null ? null : clockJson(c));
        });
        on("POST", "clocking/time-in", this::clockIn);
        on("GET", "clocking/([^/]+)", r -> map("data", clockJson(ownClocking(r))));
        on("PUT", "clocking/([^/]+)/time-out", this::clockOut);

        on("GET", "user-location", this::tracks);
        on("POST", "user-location", this::saveTrack);

        on("GET", "dashboard/leaves", this::dashboardLeaves);
        on("GET", "leaves", r -> {
            String status = r.q("status");
            List<Object> data = new ArrayList<>();
            for (Leave l : leavesOf(r.me.id))
                if (status == null || status.isEmpty() || status.equalsIgnoreCase(l.status)) data.add(leaveJson(l));
            return map("data", data);
        });
        on("POST", "leaves", this::saveLeave);

        on("GET", "dashboard/issues", r -> {
            long mine = 0, assigned = 0, all = 0;
            for (Issue i : issues.values()) {
                if (r.me.id.equals(i.userId)) mine++;
                if (r.me.id.equals(i.assignTo)) assigned++;
                if (i.companyId != null && i.companyId.equals(r.me.companyId) || r.me.id.equals(i.userId)) all++;
            }
            return map("id", r.me.id, "issues _count", mine, "all_issues_count", all, "my_issues_count", assigned,
                    "owner", owner(r.me));
        });
        on("GET", "issues", r -> {
            String by = r.q("user_id"), to = r.q("user_assign_to");
            List<Object> data = new ArrayList<>();
            for (Issue i : issues.values()) {
                boolean match = by != null ? by.equals(i.userId) : to != null ? to.equals(i.assignTo)
                        : i.companyId != null && i.companyId.equals(r.me.companyId) || r.me.id.equals(i.userId);
                if (match) data.add(issueJson(i));
            }
            Collections.reverse(data);
            return map("data", data);
        });
        on("POST", "issues", r -> {
            String name = trim(r.f("issue_name"));
            if (name.isEmpty())
                throw new Fail(422, map("message", "The issue name field is required.",
                        "invalid_fields", map("issue_name", "The issue name field is required.")));
            Issue i = new Issue();
            i.id = uuid();
            i.userId = r.me.id;
            i.companyId = r.me.companyId;
            i.name = name;
            i.description = r.f("description");
            i.assignTo = r.f("user_assign_to");
            Part image = r.file("image");
            i.image = image == null ? null : store(image);
            i.createdAt = i.updatedAt = now();
            issues.put(i.id, i);
            return new Reply(201, map("data", issueJson(i)));
        });

        on("POST", "notifications", r -> {
            String token = trim(r.f("token"));
            if (token.isEmpty()) throw invalid("token", "The token field is required.");
            Map<String, String> t = new LinkedHashMap<>();
            t.put("user_id", r.f("user_id") == null ? r.me.id : r.f("user_id"));
            t.put("token", token);
            t.put("token_old", r.f("token_old"));
            t.put("client", r.f("client"));
            fcmTokens.put(r.me.id, t);
            return map("data", t);
        });
    }

    private Object accessToken(Req r) {
        String user = trim(r.f("username")), password = r.f("password");
        Map<String, Object> missing = new LinkedHashMap<>();
        if (user.isEmpty()) missing.put("email", "The email field is required.");
        if (password == null || password.isEmpty()) missing.put("password", "The password field is required.");
        if (!missing.isEmpty())
            throw new Fail(422, map("invalid_fields", missing, "invalid_credentials", "The email and password are required."));
        if (!"password".equals(r.f("grant_type")))
            throw new Fail(400, map("message", "The authorization grant type is not supported.",
                    "invalid_credentials", "The authorization grant type is not supported."));
        Account a = byEmailOrNull(user);
        if (a == null || !a.password.equals(password))
            throw new Fail(401, map("message", "The user credentials were incorrect.",
                    "invalid_credentials", "The user credentials were incorrect."));
        return map("token_type", "Bearer", "expires_in", 31536000, "access_token", issueToken(a),
                "refresh_token", hex(20));
    }

    private Object signUp(Req r) {
        String email = trim(r.f("email")), password = r.f("password");
        Map<String, Object> errors = new LinkedHashMap<>();
        if (!validEmail(email)) errors.put("email", "The email must be a valid email address.");
        else if (byEmailOrNull(email) != null) errors.put("email", "The email has already been taken.");
        if (password == null || password.isEmpty()) errors.put("password", "The password field is required.");
        if (!errors.isEmpty()) throw new Fail(422, map("invalid_credentials", errors));
        Account a = newAccount(email, password);
        a.level = r.f("userLevel");
        return new Reply(201, map("data", userJson(a)));
    }

    private Object passwordEmail(Req r) {
        Account a = byEmailOrNull(trim(r.f("email")));
        if (a == null) throw invalid("email", "We can't find a user with that email address.");
        resetTokens.put(a.email.toLowerCase(Locale.ROOT), hex(16));
        return map("message", "We have emailed your password reset link.", "email", a.email);
    }

    private Object passwordReset(Req r) {
        Account a = byEmailOrNull(trim(r.f("email")));
        if (a == null) throw invalid("email", "We can't find a user with that email address.");
        String key = a.email.toLowerCase(Locale.ROOT), password = r.f("password");
        if (password == null) { // the token request: only the email is sent
            resetTokens.put(key, hex(16));
            return map("message", "We have emailed your password reset token.", "email", a.email);
        }
        if (!password.equals(r.f("password_confirmation")))
            throw invalid("password", "The password confirmation does not match.");
        if (password.isEmpty()) throw invalid("password", "The password field is required.");
        if (r.f("token") == null || !r.f("token").equals(resetTokens.get(key)))
            throw new Fail(422, map("message", "This password reset token is invalid."));
        resetTokens.remove(key);
        a.password = password;
        a.updatedAt = now();
        return map("message", "Your password has been reset.", "email", a.email);
    }

    private Object editUser(Req r) {
        Account a = self(r);
        String name = trim(r.f("name")), dob = trim(r.f("date_of_birth")), gender = trim(r.f("gender"));
        Map<String, Object> errors = new LinkedHashMap<>();
        if (name.isEmpty()) errors.put("name", "The name field is required.");
        if (parseDate(dob) == null) errors.put("date_of_birth", "The date of birth is not a valid date.");
        if (gender.isEmpty()) errors.put("gender", "The gender field is required.");
        if (!errors.isEmpty()) throw new Fail(422, map("invalid_fields", errors));
        a.name = name;
        a.dob = dob;
        a.gender = gender;
        Part photo = r.file("profileImage", "photo", "image");
        if (photo != null) a.photo = store(photo);
        a.updatedAt = now();
        return map("data", userJson(a));
    }

    private Object clockIn(Req r) {
        Account a = r.me;
        if (a.companyId == null) throw new Fail(422, map("message", "You are not attached to any company."));
        Shift s = shiftOf(a);
        if (s == null) throw new Fail(422, map("message", "No shift is assigned to you."));
        LocalDate day = today();
        if (clockingOn(a.id, day) != null) throw new Fail(422, map("message", "You have already clocked in today."));
        LocalTime at = LocalTime.now(clock).withNano(0);
        String timeIn = r.f("time_in");
        if (timeIn != null && !timeIn.trim().isEmpty()) {
            at = parseTime(timeIn);
            if (at == null) throw invalid("time_in", "The time in is not a valid time.");
        }
        Clocking c = newClocking(a, day, at, r.f("reason"), "true".equalsIgnoreCase(r.f("auto_clock_in")));
        return new Reply(201, map("data", clockJson(c)));
    }

    private Object clockOut(Req r) {
        Clocking c = ownClocking(r);
        if (c.timeOut != null) throw new Fail(422, map("message", "You have already clocked out."));
        LocalDateTime out = LocalDateTime.now(clock).withNano(0);
        String given = r.f("time_out"); // the failed-clock-out form: "yyyy-MM-dd <time>"
        if (given != null) {
            Matcher m = Pattern.compile("\\s*(\\d{4}-\\d{2}-\\d{2})[ T](.+)").matcher(given);
            LocalTime t = m.matches() ? parseTime(m.group(2)) : parseTime(given);
            if (t == null) throw invalid("time_out", "The time out is not a valid time.");
            out = LocalDateTime.of(m.matches() ? LocalDate.parse(m.group(1)) : c.date, t);
        }
        if (out.isBefore(LocalDateTime.of(c.date, c.timeIn)))
            throw invalid("time_out", "The time out must be after the time in.");
        c.timeOut = out;
        c.updatedAt = now();
        return map("data", clockJson(c));
    }

    private Object tracks(Req r) {
        String userId = trim(r.q("user_id"));
        Account a = userId.isEmpty() ? r.me : user(userId);
        LocalDate day = parseDate(trim(r.q("user_track_date")));
        List<Map<String, String>> all = new ArrayList<>();
        for (Map<String, String> t : filter(tracks, a.id))
            if (day == null || day.equals(localDate(t.get("created_at")))) all.add(t);
        all.sort(Comparator.comparing((Map<String, String> t) -> t.get("created_at")).reversed()); // newest first
        int page = Math.max(1, parseInt(r.q("page"), 1));
        int from = Math.min(all.size(), (page - 1) * PAGE_SIZE), to = Math.min(all.size(), from + PAGE_SIZE);
        return map("data", new ArrayList<>(all.subList(from, to)), "meta", meta(all.size(), to - from, page));
    }

    private Object saveTrack(Req r) {
        Map<String, String> t = new LinkedHashMap<>();
        String synced = r.f("userTracks[]");
        if (synced != null) { // syncTracks sends the object's toString text: "x[userLatitude=1.0,...]"
            Matcher m = Pattern.compile("(\\w+)=([^,\\[\\]]*)").matcher(synced);
            while (m.find())
                if (!m.group(2).matches("|<null>|[\\w.$]+@\\p{XDigit}+"))
                    t.put(m.group(1).replaceAll("([a-z])([A-Z])", "$1_$2").toLowerCase(Locale.ROOT), m.group(2));
        } else {
            for (Map.Entry<String, String> e : r.form.entrySet()) t.put(e.getKey(), e.getValue());
        }
        if (parseDouble(t.get("user_latitude")) == null || parseDouble(t.get("user_longitude")) == null)
            throw new Fail(422, map("message", "The user latitude and longitude are required.",
                    "invalid_fields", map("user_latitude", "required", "user_longitude", "required")));
        Account a = t.get("user_id") != null && accounts.containsKey(t.get("user_id")) ? accounts.get(t.get("user_id")) : r.me;
        t.put("user_id", a.id);
        Instant at = parseInstant(t.get("created_at"));
        t.put("created_at", iso(at == null ? now() : at));
        trackDefaults(t, a);
        storeTrack(t);
        return new Reply(201, map("data", t));
    }

    private Object saveLeave(Req r) {
        Map<String, Object> errors = new LinkedHashMap<>();
        int days = parseInt(r.f("days"), 0);
        LocalDate start = parseDate(trim(r.f("start")));
        if (days <= 0) errors.put("days", "The days must be a positive number.");
        if (start == null) errors.put("start", "The start is not a valid date.");
        if (trim(r.f("reason")).isEmpty()) errors.put("reason", "The reason field is required.");
        if (!errors.isEmpty()) throw new Fail(422, map("message", "The given data was invalid.", "invalid_fields", errors));
        Leave l = new Leave();
        l.id = uuid();
        l.userId = r.f("user_id") != null && accounts.containsKey(r.f("user_id")) ? r.f("user_id") : r.me.id;
        l.days = days;
        l.start = start;
        l.level = r.f("level");
        l.reason = r.f("reason");
        l.type = r.f("type");
        l.createdAt = l.updatedAt = now();
        leaves.put(l.id, l);
        return new Reply(201, map("data", leaveJson(l)));
    }

    private Object dashboardLeaves(Req r) {
        Account a = r.me;
        long pending = 0, rejected = 0, accepted = 0, used = 0;
        Instant lastApproved = null, lastRejected = null, lastPending = null;
        for (Leave l : leavesOf(a.id)) {
            if (approved(l)) {
                accepted++;
                used += l.days;
                lastApproved = later(lastApproved, l.updatedAt);
            } else if ("rejected".equalsIgnoreCase(l.status)) {
                rejected++;
                lastRejected = later(lastRejected, l.updatedAt);
            } else {
                pending++;
                lastPending = later(lastPending, l.createdAt);
            }
        }
        Company c = a.companyId == null ? null : companies.get(a.companyId);
        long left = c == null ? 0 : Math.max(0, c.leaveDays - used);
        LocalDate yearEnd = today().withDayOfYear(today().lengthOfYear());
        return map("id", a.id, "leaves_count", pending + rejected + accepted, "pending_leaves_count", pending,
                "rejected_leaves_count", rejected, "accepted_leaves_count", accepted,
                "last_approved_leave", iso(lastApproved), "last_rejected_leave", iso(lastRejected),
                "last_pending_leave", iso(lastPending), "total_leave_days", left,
                "expires_on", iso(yearEnd.atTime(23, 59, 59).atZone(zone()).toInstant()), "owner", owner(a));
    }

    private Map<String, Object> history(Account a) {
        List<Clocking> list = clockingsOf(a.id);
        int onTime = 0, late = 0;
        List<LocalTime> ins = new ArrayList<>(), outs = new ArrayList<>();
        List<Object> rows = new ArrayList<>();
        for (Clocking c : list) {
            if (isLate(c)) late++;
            else onTime++;
            ins.add(c.timeIn);
            if (c.timeOut != null) outs.add(c.timeOut.toLocalTime());
            rows.add(0, map("id", c.id, "clock_in", HMS.format(c.timeIn),
                    "clock_out", c.timeOut == null ? "00:00:00" : HMS.format(c.timeOut), "hours_worked", hoursWorked(c),
                    "clocking_date", iso(c.createdAt)));
        }
        return map("id", a.id, "name", a.name, "email", a.email, "on_time", String.valueOf(onTime),
                "late", String.valueOf(late), "average_time_in", HMS.format(average(ins)),
                "average_time_out", HMS.format(average(outs)), "profile_image", url(a.photo), "clocking", rows);
    }

    /** One record for the month of "month" (else "date", else today) when the user clocked in that month. */
    private List<Object> analytics(Account a, Req r) {
        String when = trim(r.q("month")).isEmpty() ? trim(r.q("date")) : trim(r.q("month"));
        LocalDate day = parseDate(when);
        if (day == null && when.matches("\\d{4}-\\d{2}")) day = YearMonth.parse(when).atDay(1);
        if (day == null) day = today();
        YearMonth month = YearMonth.from(day);
        Company c = a.companyId == null ? null : companies.get(a.companyId);
        Set<String> staff = new LinkedHashSet<>(c == null ? Collections.<String>emptySet() : c.staff);
        staff.add(a.id);
        List<Score> scores = new ArrayList<>();
        Score mine = null;
        for (String id : staff) {
            Score s = score(accounts.get(id), month);
            if (s == null) continue;
            scores.add(s);
            if (id.equals(a.id)) mine = s;
        }
        List<Object> data = new ArrayList<>();
        if (mine == null) return data;
        int rank = 1, arrival = 1, hours = 1;
        for (Score o : scores) {
            if (o.grand > mine.grand) rank++;
            if (o.avgIn.isBefore(mine.avgIn)) arrival++;
            if (o.worked > mine.worked) hours++;
        }
        Instant now = now();
        Map<String, Object> an = new LinkedHashMap<>();
        an.put("id", Math.abs((a.id + month).hashCode()));
        an.put("month", month.toString());
        an.put("start_of_month", month.atDay(1).toString());
        an.put("end_of_month", month.atEndOfMonth().toString());
        an.put("date", day.toString());
        an.put("average_arrival_time", HMS.format(mine.avgIn));
        an.put("average_departure_time", HMS.format(mine.avgOut));
        an.put("arrival_difference", round(mine.diffMinutes));
        an.put("arrival_score", round(mine.arrivalScore));
        an.put("hours_worked", (int) mine.worked);
        an.put("hours_worked_score", round(mine.hoursScore));
        an.put("non_official_hours_worked", (int) (mine.worked - mine.official));
        an.put("non_official_hours_worked_score", mine.nonOfficialScore);
        an.put("grand_score", round(mine.grand));
        an.put("company_arrival_time", HMS.format(mine.shift.clockIn));
        an.put("arrival_position", arrival);
        an.put("hours_worked_position", hours);
        an.put("rank_position", rank);
        an.put("total_staff", Math.max(staff.size(), scores.size()));
        an.put("createdAt", iso(now));
        an.put("updatedAt", iso(now));
        an.put("weight", map("id", "1", "average_arrival_weight", Score.W_ARRIVAL, "average_departure_weight", 0,
                "average_official_weight", Score.W_OFFICIAL, "average_non_official_weight", Score.W_NON_OFFICIAL,
                "standard_work_hours", (int) mine.standardHours, "version", 1));
        data.add(map("analytics", an));
        return data;
    }

    /** A staff member's month: arrival (on-time share), official hours against the shift, extra hours. */
    static final class Score {
        static final int W_ARRIVAL = 50, W_OFFICIAL = 40, W_NON_OFFICIAL = 10;
        Shift shift;
        LocalTime avgIn, avgOut;
        double diffMinutes, arrivalScore, worked, official, standardHours, hoursScore, grand;
        int nonOfficialScore;
    }

    private Score score(Account a, YearMonth month) {
        Shift shift = shiftOf(a);
        List<LocalTime> ins = new ArrayList<>(), outs = new ArrayList<>();
        Score s = new Score();
        int onTime = 0;
        for (Clocking c : clockingsOf(a.id)) {
            if (!YearMonth.from(c.date).equals(month)) continue;
            Shift cs = c.shiftId != null && shifts.containsKey(c.shiftId) ? shifts.get(c.shiftId) : shift;
            if (cs == null) continue;
            s.shift = cs;
            ins.add(c.timeIn);
            if (!isLate(c)) onTime++;
            s.diffMinutes += Duration.between(cs.clockIn, c.timeIn).getSeconds() / 60.0;
            s.standardHours = Duration.between(cs.clockIn, cs.clockOut).getSeconds() / 3600.0;
            if (c.timeOut == null) continue;
            outs.add(c.timeOut.toLocalTime());
            LocalDateTime in = LocalDateTime.of(c.date, c.timeIn);
            LocalDateTime from = max(in, LocalDateTime.of(c.date, cs.clockIn));
            LocalDateTime to = min(c.timeOut, LocalDateTime.of(c.date, cs.clockOut));
            s.worked += Math.max(0, Duration.between(in, c.timeOut).getSeconds()) / 3600.0;
            s.official += Math.max(0, Duration.between(from, to).getSeconds()) / 3600.0;
        }
        if (ins.isEmpty()) return null;
        int days = ins.size();
        s.avgIn = average(ins);
        s.avgOut = average(outs);
        s.diffMinutes /= days;
        s.arrivalScore = 100.0 * onTime / days;
        double expected = days * s.standardHours;
        s.hoursScore = expected <= 0 ? 0 : Math.min(100, 100 * s.official / expected);
        s.nonOfficialScore = expected <= 0 ? 0 : (int) Math.min(100, Math.round(100 * (s.worked - s.official) / expected));
        s.grand = (s.arrivalScore * Score.W_ARRIVAL + s.hoursScore * Score.W_OFFICIAL
                + s.nonOfficialScore * Score.W_NON_OFFICIAL) / 100.0;
        return s;
    }

    // ------------------------------------------------------------------ state operations

    Account newAccount(String email, String password) {
        Account a = new Account();
        a.id = uuid();
        a.email = email;
        a.password = password;
        a.name = email.substring(0, email.indexOf('@'));
        a.code = code();
        a.level = "my_antsms_staff";
        a.createdAt = a.updatedAt = now();
        accounts.put(a.id, a);
        return a;
    }

    Invite newInvite(String email, Company c) {
        Invite i = new Invite();
        i.id = uuid();
        i.email = email;
        i.companyId = c.id;
        i.addressIds = new ArrayList<>(c.addressIds);
        i.shiftId = c.shiftIds.isEmpty() ? null : c.shiftIds.get(0);
        i.createdAt = i.updatedAt = now();
        invites.put(i.id, i);
        return i;
    }

    /** Makes the account staff of the company, with the addresses and shift of its invitation. */
    void attach(Account a, Company c, Invite invite) {
        if (invite == null)
            for (Invite i : invites.values())
                if (i.email.equalsIgnoreCase(a.email) && i.companyId.equals(c.id)) invite = i;
        c.staff.add(a.id);
        a.companyId = c.id;
        a.shiftId = invite != null ? invite.shiftId : c.shiftIds.isEmpty() ? null : c.shiftIds.get(0);
        a.addressIds = new ArrayList<>(invite != null ? invite.addressIds : c.addressIds);
        a.updatedAt = now();
    }

    Clocking newClocking(Account a, LocalDate day, LocalTime timeIn, String reason, boolean auto) {
        Clocking c = new Clocking();
        c.id = uuid();
        c.userId = a.id;
        c.companyId = a.companyId;
        Shift s = shiftOf(a);
        c.shiftId = s == null ? null : s.id;
        c.date = day;
        c.timeIn = timeIn;
        c.reason = reason;
        c.auto = auto;
        c.createdAt = LocalDateTime.of(day, timeIn).atZone(zone()).toInstant();
        c.updatedAt = now().isAfter(c.createdAt) ? now() : c.createdAt;
        clockings.put(c.id, c);
        return c;
    }

    void trackDefaults(Map<String, String> t, Account a) {
        Address ad = a.addressIds.isEmpty() ? null : addresses.get(a.addressIds.get(0));
        if (ad == null) return;
        if (t.get("workstation_latitude") == null) t.put("workstation_latitude", String.valueOf(ad.lat));
        if (t.get("workstation_longitude") == null) t.put("workstation_longitude", String.valueOf(ad.lng));
        if (t.get("workstation_radius_considered") == null) t.put("workstation_radius_considered", String.valueOf(ad.radius));
    }

    void storeTrack(Map<String, String> t) {
        Map<String, String> stored = new LinkedHashMap<>();
        stored.put("id", uuid());
        stored.putAll(t);
        tracks.add(stored);
        t.put("id", stored.get("id"));
    }

    private String store(Part p) {
        String name = uuid() + (p.filename != null && p.filename.contains(".")
                ? p.filename.substring(p.filename.lastIndexOf('.')) : "");
        files.put(name, new Stored(p.bytes, p.type == null ? "application/octet-stream" : p.type));
        return name;
    }

    private String issueToken(Account a) {
        String t = hex(32);
        tokens.put(t, a.id);
        return t;
    }

    // ------------------------------------------------------------------ lookups

    Account byEmail(String email) {
        Account a = byEmailOrNull(email);
        if (a == null) throw new IllegalArgumentException("No account " + email);
        return a;
    }

    Account byEmailOrNull(String email) {
        for (Account a : accounts.values()) if (a.email.equalsIgnoreCase(email)) return a;
        return null;
    }

    private Account user(String id) {
        Account a = accounts.get(id);
        if (a == null) throw notFound("User");
        return a;
    }

    /** The path's user, who must be the token's user. */
    private Account self(Req r) {
        Account a = user(r.p(1));
        if (a != r.me) throw new Fail(403, map("message", "This action is unauthorized."));
        return a;
    }

    private Company company(String id) {
        Company c = companies.get(id);
        if (c == null) throw notFound("Company");
        return c;
    }

    private Clocking ownClocking(Req r) {
        Clocking c = clockings.get(r.p(1));
        if (c == null || !c.userId.equals(r.me.id)) throw notFound("Clocking");
        return c;
    }

    private Shift shiftOf(Account a) {
        if (a.shiftId != null && shifts.containsKey(a.shiftId)) return shifts.get(a.shiftId);
        Company c = a.companyId == null ? null : companies.get(a.companyId);
        return c == null || c.shiftIds.isEmpty() ? null : shifts.get(c.shiftIds.get(0));
    }

    private List<Clocking> clockingsOf(String userId) {
        List<Clocking> out = new ArrayList<>();
        for (Clocking c : clockings.values()) if (c.userId.equals(userId)) out.add(c);
        out.sort(Comparator.comparing((Clocking c) -> c.date).thenComparing(c -> c.timeIn));
        return out;
    }

    private Clocking clockingOn(String userId, LocalDate day) {
        for (Clocking c : clockings.values()) if (c.userId.equals(userId) && c.date.equals(day)) return c;
        return null;
    }

    private List<Leave> leavesOf(String userId) {
        List<Leave> out = new ArrayList<>();
        for (Leave l : leaves.values()) if (l.userId.equals(userId)) out.add(l);
        return out;
    }

    private static List<Map<String, String>> filter(List<Map<String, String>> list, String userId) {
        List<Map<String, String>> out = new ArrayList<>();
        for (Map<String, String> m : list) if (userId.equals(m.get("user_id"))) out.add(m);
        return out;
    }

    private boolean isLate(Clocking c) {
        Shift s = c.shiftId == null ? null : shifts.get(c.shiftId);
        return s != null && c.timeIn.isAfter(s.late);
    }

    private static boolean approved(Leave l) {
        return "approved".equalsIgnoreCase(l.status) || "accepted".equalsIgnoreCase(l.status);
    }

    // ------------------------------------------------------------------ JSON views

    Map<String, Object> userJson(Account a) {
        return map("id", a.id, "name", a.name, "email", a.email, "alternative_email", a.altEmail,
                "profile_url", url(a.photo), "date_of_birth", a.dob, "gender", a.gender, "level", a.level,
                "activated", a.activated ? "active" : "not active", "company_id", a.companyId,
                "created_at", iso(a.createdAt), "updated_at", iso(a.updatedAt));
    }

    private Map<String, Object> owner(Account a) {
        return map("owner_id", a.id, "owner_name", a.name, "owner_email", a.email);
    }

    private Map<String, Object> companyData(Company c) {
        return map("id", c.id, "company_name", c.name, "company_website", c.website, "avatar_url", url(c.avatar),
                "company_contact", c.contact);
    }

    private Map<String, Object> companyRecord(Company c) {
        return map("id", c.id, "company_name", c.name, "company_contact", c.contact, "company_image", url(c.avatar),
                "company_create_at", iso(c.createdAt), "company_updated_at", iso(c.createdAt), "company_url", c.website);
    }

    private Map<String, Object> addressJson(Address a) {
        Company c = companies.get(a.companyId);
        return map("id", a.id, "name", a.name, "formatted_address", a.formatted, "vicinity", a.vicinity,
                "place_id", a.placeId, "radius", a.radius, "location", map("lat", a.lat, "lng", a.lng),
                "owner", Collections.singletonList(map("name", c.name, "avatar", url(c.avatar))));
    }

    /** time_considered_late is today's date at the shift's late time, in the device zone, as ISO UTC. */
    private Map<String, Object> shiftJson(Shift s) {
        return map("id", s.id, "clock_in", HMS.format(s.clockIn), "clock_out", HMS.format(s.clockOut),
                "time_considered_late", iso(today().atTime(s.late).atZone(zone()).toInstant()),
                "days_of_work", s.days);
    }

    private Map<String, Object> inviteJson(Invite i) {
        Company c = companies.get(i.companyId);
        return map("id", i.id, "email", i.email, "status", i.status, "created_at", iso(i.createdAt),
                "updated_at", iso(i.updatedAt), "owner", map("company", map("company_id", c.id,
                        "company_name", c.name, "company_contact", c.contact, "company_image", url(c.avatar),
                        "company_url", c.website, "address_id", i.addressIds, "shift_id", i.shiftId)));
    }

    /** position is the order of arrival that day among the company's clockings, total its staff. */
    Map<String, Object> clockJson(Clocking c) {
        List<Clocking> day = new ArrayList<>();
        for (Clocking o : clockings.values())
            if (o.date.equals(c.date) && (o.companyId == null ? c.companyId == null : o.companyId.equals(c.companyId)))
                day.add(o);
        day.sort(Comparator.comparing((Clocking o) -> o.timeIn).thenComparing(o -> o.createdAt));
        Company co = c.companyId == null ? null : companies.get(c.companyId);
        Shift s = c.shiftId == null ? null : shifts.get(c.shiftId);
        String difference = "";
        if (s != null) {
            long minutes = Duration.between(s.clockIn, c.timeIn).toMinutes();
            difference = isLate(c) ? minutes + " min late" : minutes < 0 ? -minutes + " min early" : "on time";
        }
        Account a = accounts.get(c.userId);
        return map("id", c.id, "time_in", HMS.format(c.timeIn),
                "time_out", c.timeOut == null ? "00:00:00" : HMS.format(c.timeOut),
                "position", String.valueOf(day.indexOf(c) + 1),
                "total", (long) Math.max(day.size(), co == null ? 0 : co.staff.size()),
                "works_worked", hoursWorked(c), "time_in_difference", difference, "is_late", isLate(c),
                "reason", c.reason, "auto_clock_in", c.auto, "created_at", iso(c.createdAt),
                "updated_at", iso(c.updatedAt), "clocking_owner", owner(a));
    }

    private Map<String, Object> issueJson(Issue i) {
        return map("id", i.id, "issue_name", i.name, "description", i.description, "image_url", url(i.image),
                "user_id", i.userId, "user_assign_to", i.assignTo, "status", i.status,
                "created_at", iso(i.createdAt), "updated_at", iso(i.updatedAt));
    }

    private Map<String, Object> leaveJson(Leave l) {
        Company c = companies.get(accounts.get(l.userId).companyId);
        return map("id", l.id, "total_days", (long) (c == null ? 0 : c.leaveDays), "leave_start", l.start.toString(),
                "leave_ends", l.start.plusDays(l.days - 1).toString(), "leave_days", (long) l.days,
                "leave_level", l.level, "leave_comment", null, "leave_reason", l.reason == null ? "" : l.reason,
                "leave_type", l.type, "leave_status", l.status, "created_at", iso(l.createdAt),
                "updated_at", iso(l.updatedAt), "leave_owner", owner(accounts.get(l.userId)));
    }

    private static Map<String, Object> meta(int total, int count, int page) {
        int pages = Math.max(1, (total + PAGE_SIZE - 1) / PAGE_SIZE);
        return map("pagination", map("total", total, "count", count, "per_page", PAGE_SIZE, "current_page", page,
                "total_pages", pages, "links", map()));
    }

    // ------------------------------------------------------------------ small helpers

    private Fail notFound(String what) {
        return new Fail(404, map("message", what + " not found."));
    }

    private static Fail invalid(String field, String message) {
        return new Fail(422, map("message", message, "invalid_fields", map(field, message)));
    }

    static Map<String, Object> map(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) m.put((String) kv[i], kv[i + 1]);
        return m;
    }

    private Instant now() {
        return clock.instant();
    }

    private ZoneId zone() {
        return clock.getZone();
    }

    private LocalDate today() {
        return LocalDate.now(clock);
    }

    static String iso(Instant i) {
        return i == null ? null : ISO_F.format(i);
    }

    private String uuid() {
        return UUID.randomUUID().toString();
    }

    private String code() {
        return String.format(Locale.ROOT, "%05d", random.nextInt(100000));
    }

    private String hex(int bytes) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < bytes; i++) sb.append(String.format("%02x", random.nextInt(256)));
        return sb.toString();
    }

    private static String trim(String s) {
        return s == null ? "" : s.trim();
    }

    private static boolean validEmail(String s) {
        return s != null && s.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+");
    }

    private static String hoursWorked(Clocking c) {
        double h = c.timeOut == null ? 0
                : Math.max(0, Duration.between(LocalDateTime.of(c.date, c.timeIn), c.timeOut).getSeconds()) / 3600.0;
        return String.format(Locale.ROOT, "%.2f", h);
    }

    private static LocalTime average(List<LocalTime> times) {
        if (times.isEmpty()) return LocalTime.MIDNIGHT;
        long sum = 0;
        for (LocalTime t : times) sum += t.toSecondOfDay();
        return LocalTime.ofSecondOfDay(sum / times.size());
    }

    private static double round(double d) {
        return Math.round(d * 10) / 10.0;
    }

    private static Instant later(Instant a, Instant b) {
        return a == null || b.isAfter(a) ? b : a;
    }

    private static LocalDateTime max(LocalDateTime a, LocalDateTime b) {
        return a.isAfter(b) ? a : b;
    }

    private static LocalDateTime min(LocalDateTime a, LocalDateTime b) {
        return a.isBefore(b) ? a : b;
    }

    private static int parseInt(String s, int fallback) {
        try {
            return Integer.parseInt(trim(s));
        } catch (NumberFormatException e) {
            return fallback;
        }
    }

    private static Double parseDouble(String s) {
        try {
            return Double.valueOf(trim(s));
        } catch (NumberFormatException e) {
            return null;
        }
    }

    /** A time of day as the device sends it (DateFormat.getTimeInstance(), e.g. "5:30:12 PM") or "HH:mm:ss". */
    static LocalTime parseTime(String s) {
        String t = s.trim().replace('\u202f', ' ').replace('\u00a0', ' ');
        try {
            Calendar cal = Calendar.getInstance();
            cal.setTime(java.text.DateFormat.getTimeInstance().parse(s.trim()));
            return LocalTime.of(cal.get(Calendar.HOUR_OF_DAY), cal.get(Calendar.MINUTE), cal.get(Calendar.SECOND));
        } catch (java.text.ParseException | RuntimeException ignored) {
            // try the fixed forms below
        }
        for (String p : new String[]{"H:mm:ss", "h:mm:ss a", "h:mm a", "H:mm"}) {
            try {
                return LocalTime.parse(t, new DateTimeFormatterBuilder().parseCaseInsensitive().appendPattern(p)
                        .toFormatter(Locale.US));
            } catch (RuntimeException ignored) {
                // next form
            }
        }
        return null;
    }

    /** "yyyy-MM-dd", "dd-MM-yyyy" or "dd/MM/yyyy" of a day that exists; null when none fits. */
    static LocalDate parseDate(String s) {
        for (String p : new String[]{"uuuu-MM-dd", "dd-MM-uuuu", "dd/MM/uuuu"}) {
            try {
                return LocalDate.parse(s, DateTimeFormatter.ofPattern(p).withResolverStyle(ResolverStyle.STRICT));
            } catch (RuntimeException ignored) {
                // next form
            }
        }
        return null;
    }

    private Instant parseInstant(String s) {
        if (s == null) return null;
        try {
            return java.time.OffsetDateTime.parse(s.trim()).toInstant();
        } catch (RuntimeException e) {
            try {
                return LocalDateTime.parse(s.trim(), DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss"))
                        .atZone(zone()).toInstant();
            } catch (RuntimeException e2) {
                try {
                    return Instant.ofEpochMilli(Long.parseLong(s.trim()));
                } catch (RuntimeException e3) {
                    return null;
                }
            }
        }
    }

    private LocalDate localDate(String iso) {
        Instant i = parseInstant(iso);
        return i == null ? null : i.atZone(zone()).toLocalDate();
    }

    private static Map<String, String> decode(String raw) throws IOException {
        Map<String, String> m = new LinkedHashMap<>();
        if (raw == null || raw.isEmpty()) return m;
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            String k = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
            m.put(k, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
        }
        return m;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        return out.toByteArray();
    }
}
