package stubserver;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;
import java.util.Map;

/**
 * The app server stand-in's seed data, read from stubserver/seed.json (on the class path, else
 * under stubs/ from the project root): word library categories, libraries with their words,
 * courses with their StarPay page keys, coupons and exchange codes.
 */
final class Seed {
    List<Category> categories;
    List<Library> libraries;
    List<CourseType> courses;
    List<CouponType> coupons;
    List<Code> codes;

    static final class Category {
        String id;
        String name;
    }

    static final class Library {
        String id;
        String categoryId;
        String name;
        String description;
        List<Word> words;
    }

    static final class Word {
        String id;
        String word;
        String usaPhonetic;
        String definition;
        String exampleSentence;
        String cnExampleSentence;
        String exampleSentenceSource;
        /** The word's extension tabs (WordExt's text fields), if it has any beyond its definition. */
        Map<String, String> ext;
        transient Library library;
        /** Position in its library, from 1. */
        transient int index;
    }

    static final class CourseType {
        String id;
        String name;
        int days;
        /** Minutes of study that make a day's plan done. */
        int dailyMinutes;
        /** Scholarship paid back for the course, in cents; 0: none. */
        int cashBackFixedMoney;
        String pagekey;
    }

    static final class CouponType {
        String id;
        String name;
        int couponPrice;
        /** Days a new user's coupon stays valid; negative: already expired. */
        int validDays;
        String description;
        String ruleDescription;
        List<String> courseIds;
    }

    static final class Code {
        String code;
        String courseId;
    }

    static Seed load() {
        try (InputStream in = open()) {
            Seed seed = StubServer.GSON.fromJson(new InputStreamReader(in, StandardCharsets.UTF_8), Seed.class);
            for (Library library : seed.libraries) {
                for (int i = 0; i < library.words.size(); i++) {
                    library.words.get(i).library = library;
                    library.words.get(i).index = i + 1;
                }
            }
            return seed;
        } catch (IOException e) {
            throw new IllegalStateException("seed data not readable", e);
        }
    }

    private static InputStream open() throws IOException {
        InputStream in = Seed.class.getResourceAsStream("seed.json");
        return in != null ? in : Files.newInputStream(new File("stubs/stubserver/seed.json").toPath());
    }
}
