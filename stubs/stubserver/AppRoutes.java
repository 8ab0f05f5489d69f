package stubserver;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;
import java.time.temporal.ChronoUnit;
import java.util.AbstractMap.SimpleEntry;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;

import stubserver.StubServer.Call;

/**
 * The app's server part of the stand-in: every endpoint of UserApi, LearnApi and WordLibraryApi,
 * each computing its reply from the state kept here in memory (users by phone, their tokens,
 * learning records, collections, settings, courses, coupons, scholarship drafts and applications,
 * uploaded files) and from the seed data ({@link Seed}). The SMS codes it "sends" go to the log.
 * Every call but the SMS code, the login and the library catalogue needs a valid token (header
 * "token"); a bad or missing one answers -3.
 */
final class AppRoutes {
    private static final int FAILED = 1;
    private static final int TOKEN_INVALID = -3;
    /** Mastery levels of a learned word: the status values of the review lists. */
    private static final int MASTER = 1;
    private static final int UNDERSTAND = 2;
    private static final int STRANGE = 3;
    private static final String[] LEVEL_NAMES = {"", "掌握", "了解", "陌生"};
    /** Answer codes of learn/learnWords: 1 know, 2 uncertain or unknown, 3 mastered. */
    private static final int ACT_KNOW = 1;
    private static final int ACT_UNKNOWN = 2;
    private static final int ACT_MASTER = 3;
    private static final int GROUP_SIZE = 10;
    /** Share of new words in a group, by the user's newWordCount mode 1..5. */
    private static final int[] NEW_WORD_PERCENT = {50, 20, 25, 50, 75, 90};
    /** Screenshots a scholarship application needs (one per shared day). */
    private static final int SCHOLARSHIP_SHOTS = 15;
    private static final String[] SETTINGS = {"finishRemind", "studyRemind", "remindTime",
            "canSkipSentenceRecording", "canSkipClickMaster", "newWordCount", "openSoundMode",
            "openSpellMode", "spellMode"};
    private static final int[] DEFAULT_SETTINGS = {1, 1, 2100, 0, 1, 3, 1, 1, 1};
    private static final DateTimeFormatter DAY = DateTimeFormatter.ISO_LOCAL_DATE;
    private static final DateTimeFormatter BASIC_DAY = DateTimeFormatter.BASIC_ISO_DATE;
    private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("HH:mm");
    private static final DateTimeFormatter DAY_TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm");
    private static final Pattern FILE_NAME = Pattern.compile("filename=\"([^\"]*)\"");

    private final StubServer server;
    private final Seed seed = Seed.load();
    private final Map<String, Seed.Word> words = new HashMap<>();
    private final Map<String, User> usersByPhone = new HashMap<>();
    private final Map<String, User> usersByToken = new HashMap<>();
    private final Map<String, String> smsCodes = new HashMap<>();
    private final Set<String> usedCodes = new LinkedHashSet<>();
    private final Map<String, byte[]> files = new ConcurrentHashMap<>();
    private final SecureRandom random = new SecureRandom();
    private int nextId;

    private static final class User {
        String id;
        String phone;
        String token;
        String nickname;
        String headImg = "";
        String registrationId;
        String libraryId;
        final Map<String, Integer> settings = new LinkedHashMap<>();
        final List<Record> records = new ArrayList<>();
        final Map<String, Integer> levels = new HashMap<>();
        final Map<String, LocalDate> firstDay = new HashMap<>();
        final Map<String, Integer> learnTimes = new HashMap<>();
        final Map<String, Integer> lastRecord = new HashMap<>();
        final Map<LocalDate, Integer> seconds = new HashMap<>();
        final Set<LocalDate> sharedDays = new LinkedHashSet<>();
        final Set<String> collections = new LinkedHashSet<>();
        final List<Course> courses = new ArrayList<>();
        final List<Coupon> coupons = new ArrayList<>();
        final Map<String, Map<String, Object>> drafts = new HashMap<>();
        final Map<String, Map<String, Object>> applications = new LinkedHashMap<>();
    }

    private static final class Record {
        final Seed.Word word;
        final LocalDateTime time;

        Record(Seed.Word word, LocalDateTime time) {
            this.word = word;
            this.time = time;
        }
    }

    private static final class Course {
        String id;
        Seed.CourseType type;
        LocalDate begin;
        LocalDateTime created;

        LocalDate end() {
            return begin.plusDays(type.days - 1);
        }
    }

    private static final class Coupon {
        String id;
        Seed.CouponType type;
        LocalDate end;
    }

    private interface UserHandler {
        Object handle(User user, Call call) throws Exception;
    }

    private AppRoutes(StubServer server) {
        this.server = server;
        for (Seed.Library library : seed.libraries) {
            for (Seed.Word word : library.words) {
                words.put(word.id, word);
            }
        }
    }

    static void register(StubServer server) {
        new AppRoutes(server).routes();
    }

    private void routes() {
        // account
        open("/user/sendSMS", this::sendSms);
        open("/user/login", this::login);
        on("/user/logout", (u, call) -> done(usersByToken.remove(u.token)));
        on("/user/getInfo", (u, call) -> userConfig(u));
        on("/user/updateExtConfig", this::updateSettings);
        on("/user/update", this::updateUser);
        on("/user/changePhone", this::changePhone);
        on("/user/bindRegistrationId", (u, call) -> done(u.registrationId = call.param("registrationId")));
        on("/user/uploadFile", (u, call) -> Map.of("url", store(multipart(call)).get(0)));
        on("/user/uploadFileList", (u, call) -> Map.of("url", store(multipart(call))));
        // word libraries
        open("/wordLibrary/categoryList", call -> categories());
        open("/wordLibrary/list", call -> libraries(userIfAny(call), call.param("categoryId")));
        on("/wordLibrary/currentChoose", (u, call) -> u.libraryId == null ? Map.of() : library(u, libraryOf(u.libraryId)));
        on("/wordLibrary/chooseWordLibrary", (u, call) -> done(u.libraryId = libraryOf(call.param("libraryId")).id));
        // learning
        on("/learn/getLearnInfo", (u, call) -> learnInfo(u));
        on("/learn/getList", (u, call) -> learnPlan(u));
        on("/learn/chooseWords", (u, call) -> chooseWords(u));
        on("/learn/learnWords", this::learnWord);
        on("/learn/synTime", this::syncTime);
        on("/learn/getLearnDetail", (u, call) -> page(wordsOn(u, day(call.param("learnDay"), BASIC_DAY)), call));
        on("/word/getWordExtById", (u, call) -> wordExt(wordOf(call.param("wordId"))));
        on("/user/dujuInfo", (u, call) -> courseInfo(u));
        on("/user/getLearnList", (u, call) -> studyRecords(u));
        on("/review/learnWordLibraryList", (u, call) -> learnedLibraries(u));
        on("/review/lnMasterList", (u, call) -> masterLists(u, libraryOf(call.param("libraryId"))));
        on("/review/getWordListByStatus", (u, call) -> page(wordsByLevel(u, libraryOf(call.param("libraryId")), intParam(call, "status", 0)), call));
        // collections
        on("/user/collectList", (u, call) -> page(collections(u), call));
        on("/user/addCollect", (u, call) -> done(u.collections.add(wordOf(call.param("wordId")).id)));
        on("/user/cancelCollect", (u, call) -> done(u.collections.remove(call.param("wordId"))));
        // sharing
        on("/user/fxConfig", (u, call) -> shareInfo(u, day(call.param("learnDate"), DAY)));
        on("/user/fxMessage", (u, call) -> shareMessage(u, day(call.param("learnDate"), DAY)));
        on("/user/addTransCounts", (u, call) -> done(u.sharedDays.add(LocalDate.now())));
        // courses, coupons and the scholarship
        on("/qtCode/use", this::exchangeCode);
        on("/user/coupon/list", (u, call) -> page(coupons(u), call));
        on("/user/scholarship/dujuList", (u, call) -> scholarshipCourses(u));
        on("/user/scholarship/save", (u, call) -> done(u.drafts.put(courseOf(u, call).id, fellowship(u, call, 0, null))));
        on("/user/scholarship/get", (u, call) -> u.drafts.getOrDefault(call.param("dujuId"), Map.of()));
        on("/user/scholarship/apply", this::applyScholarship);
        on("/user/scholarship/applyList", (u, call) -> page(applications(u), call));
        // uploaded files and the seed's pictures
        server.http.createContext("/files/", exchange -> serve(exchange, files.get(exchange.getRequestURI().getPath().split("/")[2])));
        server.http.createContext("/img/", exchange -> serve(exchange, picture(exchange.getRequestURI().getPath())));
    }

    /** A call that needs no token. */
    private void open(String path, StubServer.Handler handler) {
        server.route(path, call -> {
            synchronized (this) {
                return handler.handle(call);
            }
        });
    }

    /** A call of a signed-in user: the token is checked first. */
    private void on(String path, UserHandler handler) {
        server.route(path, call -> {
            synchronized (this) {
                return handler.handle(user(call), call);
            }
        });
    }

    /** The reply of a call whose work is done by its argument: no data. */
    private static Object done(Object ignored) {
        return null;
    }

    private User user(Call call) {
        String token = call.header("token");
        User user = token == null ? null : usersByToken.get(token);
        if (user == null) {
            throw new StubServer.Error(TOKEN_INVALID, "登录已失效，请重新登录");
        }
        return user;
    }

    private User userIfAny(Call call) {
        return call.header("token") == null ? null : user(call);
    }

    // ---- account

    private Object sendSms(Call call) {
        String phone = call.param("mobile");
        if (phone == null || !phone.matches("1\\d{10}")) {
            throw new StubServer.Error(FAILED, "手机号格式不正确");
        }
        String code = String.format("%06d", random.nextInt(1_000_000));
        smsCodes.put(phone, code);
        server.log("SMS code for " + phone + ": " + code);
        return null;
    }

    private void checkCode(String phone, String code) {
        if (code == null || !code.equals(smsCodes.get(phone))) {
            throw new StubServer.Error(FAILED, "验证码错误");
        }
        smsCodes.remove(phone);
    }

    private Object login(Call call) {
        String phone = call.param("phone");
        checkCode(phone, call.param("verifyCode"));
        User user = usersByPhone.get(phone);
        if (user == null) {
            user = newUser(phone);
        } else {
            usersByToken.remove(user.token);
        }
        if (call.param("registrationId") != null) {
            user.registrationId = call.param("registrationId");
        }
        user.token = UUID.randomUUID().toString();
        usersByToken.put(user.token, user);
        return Map.of("id", user.id, "usertoken", user.token);
    }

    private User newUser(String phone) {
        User user = new User();
        user.id = "u" + ++nextId;
        user.phone = phone;
        user.nickname = "用户" + phone.substring(phone.length() - 4);
        for (int i = 0; i < SETTINGS.length; i++) {
            user.settings.put(SETTINGS[i], DEFAULT_SETTINGS[i]);
        }
        for (Seed.CouponType type : seed.coupons) {
            Coupon coupon = new Coupon();
            coupon.id = "uc" + ++nextId;
            coupon.type = type;
            coupon.end = LocalDate.now().plusDays(type.validDays);
            user.coupons.add(coupon);
        }
        usersByPhone.put(phone, user);
        return user;
    }

    private Map<String, Object> userConfig(User u) {
        Map<String, Object> config = new LinkedHashMap<>();
        config.put("id", u.id);
        config.put("nickname", u.nickname);
        config.put("phone", u.phone);
        config.put("headImg", u.headImg);
        config.putAll(u.settings);
        config.put("status", course(u) != null ? 1 : 0);
        config.put("buyCount", u.courses.size());
        config.put("registrationId", u.registrationId);
        return config;
    }

    /** Only the settings sent change. */
    private Object updateSettings(User u, Call call) {
        for (String name : SETTINGS) {
            if (call.param(name) != null) {
                u.settings.put(name, intParam(call, name, 0));
            }
        }
        return null;
    }

    /** An empty value leaves its field as it is. */
    private Object updateUser(User u, Call call) {
        if (notEmpty(call.param("nickname"))) {
            u.nickname = call.param("nickname");
        }
        if (notEmpty(call.param("headImg"))) {
            u.headImg = call.param("headImg");
        }
        return null;
    }

    private Object changePhone(User u, Call call) {
        String newPhone = call.param("newTel");
        if (!u.phone.equals(call.param("oldTel"))) {
            throw new StubServer.Error(FAILED, "原手机号不正确");
        }
        if (usersByPhone.containsKey(newPhone)) {
            throw new StubServer.Error(FAILED, "该手机号已被注册");
        }
        checkCode(newPhone, call.param("verifyCode"));
        usersByPhone.remove(u.phone);
        u.phone = newPhone;
        usersByPhone.put(newPhone, u);
        return null;
    }

    // ---- uploads

    /** The files of a multipart/form-data body: file name and content, in order. */
    private static List<Map.Entry<String, byte[]>> multipart(Call call) {
        String type = call.header("Content-Type");
        int at = type == null ? -1 : type.indexOf("boundary=");
        if (at < 0) {
            throw new StubServer.Error(FAILED, "没有上传文件");
        }
        byte[] delimiter = ("\r\n--" + type.substring(at + 9)).getBytes(StandardCharsets.ISO_8859_1);
        // With a CRLF in front, the first delimiter reads like the others.
        byte[] body = new byte[call.body.length + 2];
        body[0] = '\r';
        body[1] = '\n';
        System.arraycopy(call.body, 0, body, 2, call.body.length);
        List<Map.Entry<String, byte[]>> parts = new ArrayList<>();
        int start = indexOf(body, delimiter, 0);
        while (start >= 0) {
            int headers = start + delimiter.length + 2;
            int next = indexOf(body, delimiter, headers);
            int content = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), headers) + 4;
            if (next < 0 || content < 4 || content > next) {
                break;
            }
            Matcher name = FILE_NAME.matcher(new String(body, headers, content - headers, StandardCharsets.UTF_8));
            if (name.find()) {
                parts.add(new SimpleEntry<>(name.group(1), Arrays.copyOfRange(body, content, next)));
            }
            start = next;
        }
        if (parts.isEmpty()) {
            throw new StubServer.Error(FAILED, "没有上传文件");
        }
        return parts;
    }

    private static int indexOf(byte[] data, byte[] part, int from) {
        for (int i = Math.max(from, 0); i <= data.length - part.length; i++) {
            int j = 0;
            while (j < part.length && data[i + j] == part[j]) {
                j++;
            }
            if (j == part.length) {
                return i;
            }
        }
        return -1;
    }

    /** Keeps the files and answers the URLs they are served back at. */
    private List<String> store(List<Map.Entry<String, byte[]>> parts) {
        List<String> urls = new ArrayList<>();
        for (Map.Entry<String, byte[]> part : parts) {
            String id = "f" + ++nextId;
            files.put(id, part.getValue());
            urls.add(server.url() + "/files/" + id + "/" + part.getKey().replaceAll("[^A-Za-z0-9._-]", "_"));
        }
        return urls;
    }

    private static void serve(com.sun.net.httpserver.HttpExchange exchange, byte[] content) throws IOException {
        try (exchange) {
            if (content == null) {
                exchange.sendResponseHeaders(404, -1);
                return;
            }
            String path = exchange.getRequestURI().getPath().toLowerCase();
            exchange.getResponseHeaders().set("Content-Type", path.endsWith(".png") ? "image/png"
                    : path.endsWith(".jpg") || path.endsWith(".jpeg") ? "image/jpeg" : "application/octet-stream");
            exchange.sendResponseHeaders(200, content.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(content);
            }
        }
    }

    /** A placeholder picture for a seed image path: one solid colour, told apart by the name. */
    private static byte[] picture(String path) throws IOException {
        BufferedImage image = new BufferedImage(260, 100, BufferedImage.TYPE_INT_RGB);
        int rgb = java.awt.Color.HSBtoRGB((path.hashCode() & 0xff) / 255f, 0.45f, 0.85f);
        for (int y = 0; y < image.getHeight(); y++) {
            for (int x = 0; x < image.getWidth(); x++) {
                image.setRGB(x, y, rgb);
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return out.toByteArray();
    }

    private String image(String name) {
        return server.url() + "/img/" + name + ".png";
    }

    // ---- word libraries and words

    private Seed.Library libraryOf(String id) {
        for (Seed.Library library : seed.libraries) {
            if (library.id.equals(id)) {
                return library;
            }
        }
        throw new StubServer.Error(FAILED, "词库不存在");
    }

    private Seed.Word wordOf(String id) {
        Seed.Word word = id == null ? null : words.get(id);
        if (word == null) {
            throw new StubServer.Error(FAILED, "单词不存在");
        }
        return word;
    }

    private List<Map<String, Object>> categories() {
        List<Map<String, Object>> list = new ArrayList<>();
        for (Seed.Category category : seed.categories) {
            list.add(Map.of("id", category.id, "name", category.name, "img", image("category-" + category.id)));
        }
        return list;
    }

    private List<Map<String, Object>> libraries(User u, String categoryId) {
        List<Map<String, Object>> list = new ArrayList<>();
        for (Seed.Library library : seed.libraries) {
            if (library.categoryId.equals(categoryId)) {
                list.add(library(u, library));
            }
        }
        return list;
    }

    /** A library with the user's progress: words learned, mastered and understood; the rest is strange. */
    private Map<String, Object> library(User u, Seed.Library library) {
        int total = library.words.size();
        int[] counts = new int[4];
        for (Seed.Word word : library.words) {
            counts[level(u, word)]++;
        }
        int master = counts[MASTER] * 100 / total;
        int understand = counts[UNDERSTAND] * 100 / total;
        Map<String, Object> map = new LinkedHashMap<>();
        map.put("id", library.id);
        map.put("name", library.name);
        map.put("description", library.description);
        map.put("wordCount", total);
        map.put("learnPercentage", (total - counts[0]) * 100 / total);
        map.put("masterPercentage", master);
        map.put("understandPercentage", understand);
        map.put("strangePercentage", 100 - master - understand);
        return map;
    }

    /** The word's mastery level for the user; 0 when not learned. */
    private static int level(User u, Seed.Word word) {
        return u == null ? 0 : u.levels.getOrDefault(word.id, 0);
    }

    private Map<String, Object> word(User u, Seed.Word word) {
        Map<String, Object> map = new LinkedHashMap<>();
        map.put("id", word.id);
        map.put("word", word.word);
        map.put("definition", word.definition);
        map.put("spell", String.join(",", word.word.split("")));
        map.put("spellConfusion", String.join(",", (word.word + confusion(word.word)).split("")));
        map.put("usaPhonetic", word.usaPhonetic);
        map.put("usaWordAudio", server.url() + "/audio/" + word.id + ".mp3");
        map.put("exampleSentence", word.exampleSentence);
        map.put("exampleSentenceAudio", server.url() + "/audio/" + word.id + "-example.mp3");
        map.put("cnExampleSentence", word.cnExampleSentence);
        map.put("exampleSentenceSource", word.exampleSentenceSource);
        map.put("index", word.index);
        map.put("bookId", word.library.id);
        map.put("state", level(u, word));
        map.put("learnStatus", level(u, word) == 0 ? 0 : 1);
        map.put("learnTimes", u.learnTimes.getOrDefault(word.id, 0));
        map.put("isCollection", u.collections.contains(word.id) ? 1 : 0);
        return map;
    }

    /** Three letters the word doesn't have, for the spelling tiles with confusion letters. */
    private static String confusion(String word) {
        StringBuilder letters = new StringBuilder();
        for (int i = word.length(); letters.length() < 3; i += 7) {
            char letter = (char) ('a' + i % 26);
            if (word.indexOf(letter) < 0 && letters.indexOf(String.valueOf(letter)) < 0) {
                letters.append(letter);
            }
        }
        return letters.toString();
    }

    private Map<String, Object> wordExt(Seed.Word word) {
        Map<String, Object> ext = new LinkedHashMap<>();
        ext.put("id", "e" + word.id);
        ext.put("wordId", word.id);
        ext.put("status", 1);
        ext.put("detailExplainList", word.definition);
        if (word.ext != null) {
            ext.putAll(word.ext);
        }
        ext.put("esWithTTList", List.of(Map.of("libraryId", word.library.id, "libraryName", word.library.name,
                "exampleSentence", word.exampleSentence, "source", word.exampleSentenceSource)));
        return ext;
    }

    // ---- learning

    /**
     * The next group from the chosen library: reviews (learned, not mastered, longest unseen
     * first) and new words, mixed by the user's newWordCount mode; at least four words while the
     * library has any left to learn, so that four meanings can be offered; empty when all are
     * mastered.
     */
    private List<Map<String, Object>> chooseWords(User u) {
        if (u.libraryId == null) {
            throw new StubServer.Error(FAILED, "请先选择词库");
        }
        Seed.Library library = libraryOf(u.libraryId);
        List<Seed.Word> reviews = new ArrayList<>();
        List<Seed.Word> fresh = new ArrayList<>();
        for (Seed.Word word : library.words) {
            int level = level(u, word);
            if (level == 0) {
                fresh.add(word);
            } else if (level != MASTER) {
                reviews.add(word);
            }
        }
        reviews.sort((a, b) -> u.lastRecord.get(a.id) - u.lastRecord.get(b.id));
        int mode = u.settings.get("newWordCount");
        int newWords = GROUP_SIZE * NEW_WORD_PERCENT[mode >= 1 && mode <= 5 ? mode : 0] / 100;
        Set<Seed.Word> group = new LinkedHashSet<>(reviews.subList(0, Math.min(reviews.size(), GROUP_SIZE - newWords)));
        fill(group, fresh, GROUP_SIZE);
        fill(group, reviews, GROUP_SIZE);
        // Once nothing is fresh or due, the library starts over from its first words.
        fill(group, library.words, group.isEmpty() ? GROUP_SIZE : 4);
        List<Map<String, Object>> list = new ArrayList<>();
        for (Seed.Word word : group) {
            list.add(word(u, word));
        }
        return list;
    }

    private static void fill(Set<Seed.Word> group, List<Seed.Word> from, int size) {
        for (int i = 0; i < from.size() && group.size() < size; i++) {
            group.add(from.get(i));
        }
    }

    /** Records one answer; the answer sets the word's level. */
    private Object learnWord(User u, Call call) {
        Seed.Word word = wordOf(call.param("wordId"));
        int action = intParam(call, "action", 0);
        u.records.add(new Record(word, LocalDateTime.now()));
        u.firstDay.putIfAbsent(word.id, LocalDate.now());
        u.learnTimes.merge(word.id, 1, Integer::sum);
        u.lastRecord.put(word.id, u.records.size());
        if (action == ACT_MASTER) {
            u.levels.put(word.id, MASTER);
        } else if (action == ACT_KNOW) {
            u.levels.put(word.id, UNDERSTAND);
        } else if (action == ACT_UNKNOWN) {
            u.levels.put(word.id, STRANGE);
        } else {
            u.levels.putIfAbsent(word.id, STRANGE);
        }
        Map<String, Object> result = new LinkedHashMap<>();
        result.put("recordId", u.id + "-" + u.records.size());
        result.put("learnPlan", todayPlan(u));
        return result;
    }

    /** Adds the seconds studied (sent as "status") to today. */
    private Object syncTime(User u, Call call) {
        u.seconds.merge(LocalDate.now(), Math.max(0, intParam(call, "status", 0)), Integer::sum);
        Map<String, Object> plan = todayPlan(u);
        return Map.of("lt", minutes(u, LocalDate.now()), "status", plan == null ? 0 : plan.get("status"));
    }

    private static int minutes(User u, LocalDate day) {
        return u.seconds.getOrDefault(day, 0) / 60;
    }

    /** The distinct words learned on the day, in the order first learned that day. */
    private List<Seed.Word> learnedOn(User u, LocalDate day) {
        Set<Seed.Word> learned = new LinkedHashSet<>();
        for (Record record : u.records) {
            if (record.time.toLocalDate().equals(day)) {
                learned.add(record.word);
            }
        }
        return new ArrayList<>(learned);
    }

    /** New words (first learned that day) and reviews of the day. */
    private int[] counts(User u, LocalDate day) {
        List<Seed.Word> learned = learnedOn(u, day);
        int fresh = 0;
        for (Seed.Word word : learned) {
            if (u.firstDay.get(word.id).equals(day)) {
                fresh++;
            }
        }
        return new int[]{fresh, learned.size() - fresh};
    }

    private String lastTime(User u, LocalDate day) {
        String last = null;
        for (Record record : u.records) {
            if (record.time.toLocalDate().equals(day)) {
                last = record.time.format(TIME);
            }
        }
        return last;
    }

    private List<Map<String, Object>> wordsOn(User u, LocalDate day) {
        List<Map<String, Object>> list = new ArrayList<>();
        for (Seed.Word word : learnedOn(u, day)) {
            list.add(word(u, word));
        }
        return list;
    }

    private Map<String, Object> learnInfo(User u) {
        LocalDate today = LocalDate.now();
        int[] counts = counts(u, today);
        Map<String, Object> info = new LinkedHashMap<>();
        info.put("id", u.libraryId);
        // A user id only while a library is chosen: the app asks before switching then.
        info.put("userId", u.libraryId == null ? null : u.id);
        info.put("lt", minutes(u, today));
        info.put("ln", u.levels.size());
        info.put("lnn", counts[0] + counts[1]);
        info.put("nc", counts[0]);
        info.put("oc", counts[1]);
        info.put("description", u.libraryId == null ? "还未选择词库" : "正在学习：" + libraryOf(u.libraryId).name);
        return info;
    }

    private Map<String, Object> learnPlan(User u) {
        Course course = course(u);
        Map<String, Object> info = new LinkedHashMap<>();
        if (course != null) {
            List<Map<String, Object>> plans = new ArrayList<>();
            for (int i = 1; i <= course.type.days; i++) {
                plans.add(plan(u, course, i));
            }
            info.put("todayPlan", todayPlan(u));
            info.put("plans", plans);
        }
        return info;
    }

    /** Today's plan of the running course; null without one. */
    private Map<String, Object> todayPlan(User u) {
        Course course = course(u);
        if (course == null || course.begin.isAfter(LocalDate.now())) {
            return null;
        }
        return plan(u, course, (int) ChronoUnit.DAYS.between(course.begin, LocalDate.now()) + 1);
    }

    /**
     * One day of a course: 0 undone, 1 done (the course's daily minutes studied), 2 done and shared.
     */
    private Map<String, Object> plan(User u, Course course, int index) {
        LocalDate day = course.begin.plusDays(index - 1);
        int[] counts = counts(u, day);
        boolean done = minutes(u, day) >= course.type.dailyMinutes;
        boolean shared = u.sharedDays.contains(day);
        Map<String, Object> plan = new LinkedHashMap<>();
        plan.put("id", course.id + "-" + index);
        plan.put("dujuId", course.id);
        plan.put("userId", u.id);
        plan.put("dujuType", course.type.id);
        plan.put("learnDay", day.format(BASIC_DAY));
        plan.put("learnDayStr", day.format(BASIC_DAY));
        plan.put("status", done ? (shared ? 2 : 1) : 0);
        plan.put("index", index);
        plan.put("nc", counts[0]);
        plan.put("oc", counts[1]);
        plan.put("lt", minutes(u, day));
        plan.put("lastLearnTime", lastTime(u, day));
        plan.put("clockStatus", shared ? 1 : 0);
        return plan;
    }

    private Map<String, Object> studyRecords(User u) {
        Set<LocalDate> days = new TreeSet<>(Collections.reverseOrder());
        days.addAll(u.seconds.keySet());
        for (Record record : u.records) {
            days.add(record.time.toLocalDate());
        }
        int seconds = 0;
        List<Map<String, Object>> list = new ArrayList<>();
        for (LocalDate day : days) {
            int[] counts = counts(u, day);
            String last = lastTime(u, day);
            list.add(Map.of("learnDayStr", day.format(DAY), "lastLearnTimeStr", last == null ? "" : last,
                    "lt", minutes(u, day), "nc", counts[0], "oc", counts[1]));
            seconds += u.seconds.getOrDefault(day, 0);
        }
        return Map.of("allLt", seconds / 60, "lc", u.levels.size(), "list", list);
    }

    private List<Map<String, Object>> learnedLibraries(User u) {
        Set<Seed.Library> learned = new LinkedHashSet<>();
        for (Record record : u.records) {
            learned.add(record.word.library);
        }
        List<Map<String, Object>> list = new ArrayList<>();
        for (Seed.Library library : learned) {
            int count = 0;
            for (Seed.Word word : library.words) {
                count += level(u, word) == 0 ? 0 : 1;
            }
            list.add(Map.of("id", library.id, "libraryName", library.name, "ln", count, "wordCount", library.words.size()));
        }
        return list;
    }

    private List<Map<String, Object>> masterLists(User u, Seed.Library library) {
        List<Map<String, Object>> list = new ArrayList<>();
        for (int level = MASTER; level <= STRANGE; level++) {
            list.add(Map.of("name", LEVEL_NAMES[level], "ln", wordsByLevel(u, library, level).size(), "status", level));
        }
        return list;
    }

    private List<Map<String, Object>> wordsByLevel(User u, Seed.Library library, int level) {
        List<Map<String, Object>> list = new ArrayList<>();
        for (Seed.Word word : library.words) {
            if (level(u, word) == level && level != 0) {
                list.add(word(u, word));
            }
        }
        return list;
    }

    /** Collected words, the latest first. */
    private List<Map<String, Object>> collections(User u) {
        List<Map<String, Object>> list = new ArrayList<>();
        for (String id : u.collections) {
            list.add(0, word(u, words.get(id)));
        }
        return list;
    }

    // ---- sharing

    private Map<String, Object> shareInfo(User u, LocalDate day) {
        int[] counts = counts(u, day);
        int seconds = 0;
        for (int value : u.seconds.values()) {
            seconds += value;
        }
        Map<String, Object> info = new LinkedHashMap<>();
        info.put("ltTotal", seconds / 60);
        info.put("lcTotal", u.levels.size());
        info.put("lt", minutes(u, day));
        info.put("userId", u.id);
        info.put("userNickname", u.nickname);
        info.put("headImg", u.headImg);
        info.put("nc", counts[0]);
        info.put("oc", counts[1]);
        info.put("learnDateStr", day.format(DAY));
        return info;
    }

    private Map<String, Object> shareMessage(User u, LocalDate day) {
        int[] counts = counts(u, day);
        Set<LocalDate> days = new HashSet<>();
        for (Record record : u.records) {
            days.add(record.time.toLocalDate());
        }
        return Map.of("title", u.nickname + "已坚持背单词" + days.size() + "天",
                "subTitle", String.format("%s 学习%d分钟，新学%d词，复习%d词", day.format(DAY), minutes(u, day), counts[0], counts[1]),
                "url", server.url() + "/share/" + u.id + "?learnDate=" + day.format(DAY),
                "img", notEmpty(u.headImg) ? u.headImg : image("share"));
    }

    // ---- courses and coupons

    /** The running course, else the next one to begin; null when there is neither. */
    private static Course course(User u) {
        LocalDate today = LocalDate.now();
        Course next = null;
        for (Course course : u.courses) {
            if (!course.begin.isAfter(today) && !course.end().isBefore(today)) {
                return course;
            }
            if (course.begin.isAfter(today) && (next == null || course.begin.isBefore(next.begin))) {
                next = course;
            }
        }
        return next;
    }

    private Map<String, Object> courseInfo(User u) {
        LocalDate today = LocalDate.now();
        Course course = course(u);
        List<Map<String, Object>> courseList = new ArrayList<>();
        for (Seed.CourseType type : seed.courses) {
            courseList.add(Map.of("id", type.id, "name", type.name, "img", image("course-" + type.id), "pagekey", type.pagekey));
        }
        Map<String, Object> info = new LinkedHashMap<>();
        info.put("buyCount", u.courses.size());
        info.put("courseList", courseList);
        if (course != null) {
            info.put("id", course.id);
            info.put("planIndex", course.begin.isAfter(today) ? -1 : (int) ChronoUnit.DAYS.between(course.begin, today) + 1);
            info.put("residualIndex", (int) ChronoUnit.DAYS.between(today, course.end()));
        }
        return info;
    }

    /** A valid unused code grants its course: it begins today, or after the user's last course. */
    private Object exchangeCode(User u, Call call) {
        Seed.Code code = null;
        for (Seed.Code each : seed.codes) {
            if (each.code.equalsIgnoreCase(String.valueOf(call.param("qtCode")).trim())) {
                code = each;
            }
        }
        if (code == null) {
            throw new StubServer.Error(FAILED, "兑换码不存在，请检查后重新输入");
        }
        if (!usedCodes.add(code.code)) {
            throw new StubServer.Error(FAILED, "该兑换码已被使用");
        }
        Course course = new Course();
        course.id = "d" + ++nextId;
        course.type = courseType(code.courseId);
        course.begin = LocalDate.now();
        for (Course other : u.courses) {
            if (!other.end().isBefore(course.begin)) {
                course.begin = other.end().plusDays(1);
            }
        }
        course.created = LocalDateTime.now();
        u.courses.add(course);
        return null;
    }

    private Seed.CourseType courseType(String id) {
        for (Seed.CourseType type : seed.courses) {
            if (type.id.equals(id)) {
                return type;
            }
        }
        throw new StubServer.Error(FAILED, "笃局不存在");
    }

    /** State 0 usable, -2 expired (-1, used, comes with a paid order, which the stand-in never has). */
    private List<Map<String, Object>> coupons(User u) {
        List<Map<String, Object>> list = new ArrayList<>();
        for (Coupon coupon : u.coupons) {
            List<Map<String, Object>> types = new ArrayList<>();
            for (String id : coupon.type.courseIds) {
                Seed.CourseType type = courseType(id);
                types.add(Map.of("id", type.id, "name", type.name, "pagekey", type.pagekey));
            }
            Map<String, Object> map = new LinkedHashMap<>();
            map.put("id", coupon.id);
            map.put("name", coupon.type.name);
            map.put("couponPrice", coupon.type.couponPrice);
            map.put("endTimeStr", coupon.end.format(DAY));
            map.put("description", coupon.type.description);
            map.put("ruleDescription", coupon.type.ruleDescription);
            map.put("state", coupon.end.isBefore(LocalDate.now()) ? -2 : 0);
            map.put("dujuTypeBoList", types);
            list.add(map);
        }
        return list;
    }

    // ---- the scholarship

    private Course courseOf(User u, Call call) {
        for (Course course : u.courses) {
            if (course.id.equals(call.param("dujuId"))) {
                return course;
            }
        }
        throw new StubServer.Error(FAILED, "笃局不存在");
    }

    /** The user's courses that pay a scholarship and have no application yet. */
    private List<Map<String, Object>> scholarshipCourses(User u) {
        List<Map<String, Object>> list = new ArrayList<>();
        for (Course course : u.courses) {
            if (course.type.cashBackFixedMoney > 0 && !u.applications.containsKey(course.id)) {
                list.add(Map.of("id", course.id, "typeId", course.type.id, "typeName", course.type.name,
                        "cashBackFixedMoney", course.type.cashBackFixedMoney, "beginTimeStr", course.begin.format(DAY),
                        "endTimeStr", course.end().format(DAY), "createTimeStr", course.created.format(DAY_TIME)));
            }
        }
        return list;
    }

    /** A draft or an application; the amount is the course's own. */
    private Map<String, Object> fellowship(User u, Call call, int state, String reason) {
        Course course = courseOf(u, call);
        Map<String, Object> old = u.applications.get(course.id);
        List<String> images = new ArrayList<>();
        for (String url : String.valueOf(call.param("imgList")).split(",")) {
            if (notEmpty(url) && !url.equals("null")) {
                images.add(url);
            }
        }
        Map<String, Object> record = new LinkedHashMap<>();
        record.put("id", old != null ? old.get("id") : "a" + ++nextId);
        record.put("userId", u.id);
        record.put("dujuId", course.id);
        record.put("dujuTypeId", course.type.id);
        record.put("dujuTypeName", course.type.name);
        record.put("money", course.type.cashBackFixedMoney);
        record.put("zhifubaoAcct", call.param("zhifubaoAcct"));
        record.put("imgList", images);
        record.put("state", state);
        record.put("rejectReason", reason);
        record.put("createTimeStr", LocalDateTime.now().format(DAY_TIME));
        record.put("dujuStartTimeStr", course.begin.format(DAY));
        record.put("dujuEndTimeStr", course.end().format(DAY));
        record.put("nickname", u.nickname);
        record.put("mobile", u.phone);
        return record;
    }

    /**
     * Submits (or submits again) the application of a course: refused (-1) with fewer screenshots
     * than days to show, else waiting for review (0). The draft is gone then.
     */
    private Object applyScholarship(User u, Call call) {
        Map<String, Object> record = fellowship(u, call, 0, null);
        int shots = ((List<?>) record.get("imgList")).size();
        if (shots < SCHOLARSHIP_SHOTS) {
            record.put("state", -1);
            record.put("rejectReason", "需上传" + SCHOLARSHIP_SHOTS + "天的朋友圈分享截图，只收到" + shots + "张");
        }
        u.applications.put((String) record.get("dujuId"), record);
        u.drafts.remove(record.get("dujuId"));
        return null;
    }

    /** Applications, the latest first. */
    private List<Map<String, Object>> applications(User u) {
        List<Map<String, Object>> list = new ArrayList<>(u.applications.values());
        list.sort((a, b) -> ((String) b.get("createTimeStr")).compareTo((String) a.get("createTimeStr")));
        return list;
    }

    // ---- parameters

    private static int intParam(Call call, String name, int otherwise) {
        try {
            return Integer.parseInt(call.param(name));
        } catch (NumberFormatException e) {
            return otherwise;
        }
    }

    /** A day in the given format; today when none is sent. */
    private static LocalDate day(String value, DateTimeFormatter format) {
        try {
            return notEmpty(value) ? LocalDate.parse(value, format) : LocalDate.now();
        } catch (DateTimeParseException e) {
            throw new StubServer.Error(FAILED, "日期格式不正确");
        }
    }

    /** One page (pageNo from 1); all of it when no page is asked for. */
    private static <T> List<T> page(List<T> all, Call call) {
        int size = intParam(call, "pageSize", all.size());
        int from = Math.min(all.size(), Math.max(0, (intParam(call, "pageNo", 1) - 1) * size));
        return new ArrayList<>(all.subList(from, Math.min(all.size(), from + size)));
    }

    private static boolean notEmpty(String value) {
        return value != null && !value.isEmpty();
    }
}
