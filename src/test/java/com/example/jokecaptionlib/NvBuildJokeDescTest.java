/*
 * Tests the caption builder end to end. Each test makes a builder from LRC lines or a file,
 * changes its colours, sizes, fonts, rotations, texts or styles, then builds the caption XML
 * behind a mocked licence check. It parses that XML to read back each caption's attributes,
 * effects and styles. setUp gives every test a 720x1280 timeline of two empty clip files;
 * NvsVideoTrack as shown counts each clip as 4 s, so the timeline lasts 8 s. Settings stay on the
 * builder, so a test can build again after more calls and see them add up.
 */
package com.example.jokecaptionlib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.meicam.effect.sdk.NvsEffectSdkContext;
import com.meicam.sdk.NvsAudioResolution;
import com.meicam.sdk.NvsRational;
import com.meicam.sdk.NvsStreamingContext;
import com.meicam.sdk.NvsTimeline;
import com.meicam.sdk.NvsVideoResolution;
import com.meicam.sdk.NvsVideoTrack;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.mockito.MockedStatic;
import org.mockito.Mockito;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.xml.parsers.DocumentBuilderFactory;

@RunWith(RobolectricTestRunner.class)
public class NvBuildJokeDescTest {
    /**
     * Three timed lines at 1 s, 3.5 s and 5 s. The ampersand checks that the text is escaped in
     * the built XML, since an unescaped one is not well-formed and parsing would throw.
     */
    private static final List<String> LINES = Arrays.asList("[00:01.00]Tom & Jerry", "[00:03.50]Second line", "[00:05.00]The end");

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private Context context;
    private NvsTimeline timeline;

    @Before
    public void setUp() throws Exception {
        context = RuntimeEnvironment.getApplication();
        NvsVideoResolution videoRes = new NvsVideoResolution();
        videoRes.imageWidth = 720;
        videoRes.imageHeight = 1280;
        videoRes.imagePAR = new NvsRational(1, 1);
        NvsAudioResolution audioRes = new NvsAudioResolution();
        audioRes.sampleRate = 44100;
        audioRes.channelCount = 2;
        // NvsStreamingContext as shown keeps only the video resolution from these arguments.
        timeline = NvsStreamingContext.getInstance().createTimeline(videoRes, new NvsRational(25, 1), audioRes);
        NvsVideoTrack track = timeline.appendVideoTrack();
        // newFile creates empty files, which the track accepts because it only checks that the
        // path is a file. Two clips of 4 s make the 8 s end that caption durations run up to.
        track.appendClip(folder.newFile("a.mp4").getPath());
        track.appendClip(folder.newFile("b.mp4").getPath());
    }

    private NvBuildJokeDesc fromLines(List<String> lines) {
        // The lines are copied into a raw ArrayList, and null is passed for the third argument in
        // every test.
        return new NvBuildJokeDesc(context, new ArrayList(lines), null, timeline);
    }

    /** Builds behind the licence check, answered true for this call alone, and parses the result. */
    private static List<Element> build(NvBuildJokeDesc desc) throws Exception {
        String xml;
        // The static mock lives only inside this try block, so tests that call buildJokeFxDesc
        // directly still get false from functionalityAuthorised. Only the argument "jokeCaption"
        // is answered true; any other name keeps Mockito's default of false.
        try (MockedStatic<NvsEffectSdkContext> sdk = Mockito.mockStatic(NvsEffectSdkContext.class)) {
            sdk.when(() -> NvsEffectSdkContext.functionalityAuthorised("jokeCaption")).thenReturn(true);
            xml = desc.buildJokeFxDesc();
        }
        // The parse throws if the built text is not well-formed XML, which also checks escaping.
        Document doc = DocumentBuilderFactory.newInstance().newDocumentBuilder()
                .parse(new ByteArrayInputStream(xml.getBytes(StandardCharsets.UTF_8)));
        // Only direct caption children of the root are returned, in document order, so index i is
        // the i-th line.
        return children(doc.getDocumentElement(), "caption");
    }

    private static List<Element> children(Element parent, String name) {
        List<Element> found = new ArrayList<>();
        // Walks direct children only, skipping text nodes such as indentation whitespace; a null
        // name keeps every element.
        for (Node node = parent.getFirstChild(); node != null; node = node.getNextSibling()) {
            if (node instanceof Element && (name == null || node.getNodeName().equals(name))) {
                found.add((Element) node);
            }
        }
        return found;
    }

    private static List<String> attributes(List<Element> captions, String name) {
        List<String> values = new ArrayList<>();
        for (Element caption : captions) {
            values.add(caption.getAttribute(name));
        }
        return values;
    }

    /** The names of a caption's elements other than its effects: its style. */
    private static List<String> styles(Element caption) {
        List<String> names = new ArrayList<>();
        for (Element child : children(caption, null)) {
            if (!child.getNodeName().equals("effect")) {
                names.add(child.getNodeName());
            }
        }
        return names;
    }

    /** The param elements of a caption's effects with this name. */
    private static List<Element> params(Element caption, String name) {
        List<Element> found = new ArrayList<>();
        for (Element effect : children(caption, "effect")) {
            // getElementsByTagName searches all descendants, so a param nested at any depth inside
            // an effect is found.
            NodeList nodes = effect.getElementsByTagName("param");
            for (int i = 0; i < nodes.getLength(); i++) {
                if (((Element) nodes.item(i)).getAttribute("name").equals(name)) {
                    found.add((Element) nodes.item(i));
                }
            }
        }
        return found;
    }

    @Test
    public void loadsAnLrcFile() throws Exception {
        File lrc = folder.newFile("joke.lrc");
        Files.write(lrc.toPath(), LINES, StandardCharsets.UTF_8);
        NvBuildJokeDesc desc = new NvBuildJokeDesc(context, lrc.getPath(), null, timeline);
        assertEquals(3, desc.getCaptionLineNumber());
        List<Element> captions = build(desc);
        assertEquals(Arrays.asList("Tom & Jerry", "Second line", "The end"), attributes(captions, "text"));
        assertEquals(Arrays.asList("1000", "3500", "5000"), attributes(captions, "clipStart"));
        // Each caption runs to the 8 s end of the timeline: 8000 - 1000 = 7000, 8000 - 3500 = 4500
        // and 8000 - 5000 = 3000.
        assertEquals(Arrays.asList("7000", "4500", "3000"), attributes(captions, "clipDuration"));

        // A path to a file that doesn't exist gives no lines rather than an exception.
        NvBuildJokeDesc missing = new NvBuildJokeDesc(context, new File(folder.getRoot(), "none.lrc").getPath(), null, timeline);
        assertEquals(0, missing.getCaptionLineNumber());
    }

    @Test
    public void loadsAListOfLinesSkippingHeadersAndBlanks() {
        List<String> lines = new ArrayList<>(LINES);
        // The header's tag isn't a number and the blank line has no tag, so both are dropped and
        // three lines remain.
        lines.add(0, "[ti:A joke]");
        lines.add(2, "");
        assertEquals(3, fromLines(lines).getCaptionLineNumber());
        // With no timeline, the builder keeps no lines at all.
        assertEquals(0, new NvBuildJokeDesc(context, new ArrayList(LINES), null, null).getCaptionLineNumber());
    }

    @Test
    public void buildIsRefusedWithoutLicence() {
        // There is no mock here, so the licence check answers false and the build returns null.
        assertNull(fromLines(LINES).buildJokeFxDesc());
    }

    @Test
    public void buildsSlidesAndStylesForUnrotatedLines() throws Exception {
        NvBuildJokeDesc desc = fromLines(LINES);
        // An empty rotation list leaves every line unrotated.
        desc.setRotationLine(new ArrayList());
        List<Element> captions = build(desc);
        assertEquals(Arrays.asList("-270", "-270", "-270"), attributes(captions, "posX"));
        // The slide-effect counts fall 2, 1, 0 from the first line to the last, and each effect
        // carries its own scaleX param.
        int[] moves = {2, 1, 0};
        for (int i = 0; i < 3; i++) {
            assertEquals(moves[i], children(captions.get(i), "effect").size());
            assertEquals(moves[i], params(captions.get(i), "scaleX").size());
            List<String> style = styles(captions.get(i));
            assertEquals(1, style.size());
            // Any one of the three built-in styles is accepted, so the test doesn't depend on
            // which one is picked.
            assertTrue(Arrays.asList("outline", "shadow", "background").contains(style.get(0)));
        }
    }

    @Test
    public void colorsARangeOfLines() throws Exception {
        NvBuildJokeDesc desc = fromLines(LINES);
        desc.setFontColorRangeLine(0, 1, "255,0,0");
        assertEquals(Arrays.asList("1.0,0.0,0.0", "1.0,0.0,0.0", "1,1,1,1"), attributes(build(desc), "color"));
        desc.setFontColorRangeLine(1, -1, "0,255,0");
        List<String> expected = Arrays.asList("1.0,0.0,0.0", "0.0,1.0,0.0", "0.0,1.0,0.0");
        assertEquals(expected, attributes(build(desc), "color"));
        // A start past the last line, or a start after the end, changes nothing.
        desc.setFontColorRangeLine(3, -1, "0,0,255");
        desc.setFontColorRangeLine(2, 1, "0,0,255");
        assertEquals(expected, attributes(build(desc), "color"));
    }

    @Test
    public void colorsOneLine() throws Exception {
        NvBuildJokeDesc desc = fromLines(LINES);
        desc.setFontColorSingleLine(1, "0,0,255");
        // Index 3 is past the last line and is ignored.
        desc.setFontColorSingleLine(3, "255,0,0");
        assertEquals(Arrays.asList("1,1,1,1", "0.0,0.0,1.0", "1,1,1,1"), attributes(build(desc), "color"));
    }

    @Test
    public void sizesOneLineAcrossBuilds() throws Exception {
        NvBuildJokeDesc desc = fromLines(LINES);
        List<String> drawn = attributes(build(desc), "height");
        String[] texts = {"Tom & Jerry", "Second line", "The end"};
        for (int i = 0; i < 3; i++) {
            float size = Float.parseFloat(drawn.get(i));
            // The caption box here is as wide as the text length times the size, so this bounds
            // the drawn width to between 500 and 619. For "The end", with 7 characters, the size
            // must lie between about 71.4 and 88.4.
            assertTrue(size >= 500f / texts[i].length() && size <= 619f / texts[i].length());
        }
        desc.setFontSizeSingleLine(1, 80);
        desc.setFontSizeSingleLine(3, 20);
        assertEquals(Arrays.asList(drawn.get(0), "80.0", drawn.get(2)), attributes(build(desc), "height"));
        // A second build gives the same heights, so the set size stays and the other lines keep
        // their first sizes.
        assertEquals(Arrays.asList(drawn.get(0), "80.0", drawn.get(2)), attributes(build(desc), "height"));
    }

    @Test
    public void rotatesChosenLines() throws Exception {
        NvBuildJokeDesc desc = fromLines(LINES);
        desc.setRotationLine(new ArrayList(Arrays.asList(1, 2)));
        List<Element> captions = build(desc);
        String[] poses = {"-90.0", "90.0"};
        for (int line = 1; line <= 2; line++) {
            List<String> values = new ArrayList<>();
            // A pose is read from the param's own value attribute; a param without that attribute
            // gives an empty string.
            for (Element param : params(captions.get(line), "rotationZ")) {
                values.add(param.getAttribute("value"));
            }
            assertTrue(values.contains(poses[line - 1]));
            // A rotated line carries no style element.
            assertTrue(styles(captions.get(line)).isEmpty());
        }
        List<Element> entering = params(captions.get(0), "rotationZ");
        assertTrue(!entering.isEmpty() && entering.get(0).getElementsByTagName("key").getLength() == 2);

        desc.setRotationLine(new ArrayList(Arrays.asList(0, 3)));
        for (Element caption : build(desc)) {
            assertTrue(params(caption, "rotationZ").isEmpty());
        }
    }

    @Test
    public void setsTheFontOfAllLines() throws Exception {
        NvBuildJokeDesc desc = fromLines(LINES);
        desc.setFont("Serif");
        assertEquals(Arrays.asList("Serif", "Serif", "Serif"), attributes(build(desc), "fontFamily"));
        // The name none clears the family, leaving an empty attribute.
        desc.setFont("none");
        assertEquals(Arrays.asList("", "", ""), attributes(build(desc), "fontFamily"));
    }

    @Test
    public void replacesTextsOfTheSameLength() throws Exception {
        NvBuildJokeDesc desc = fromLines(LINES);
        // Two lines against three is refused, and the old texts stay.
        desc.updateTextList(new ArrayList(Arrays.asList("[00:01.00]One", "[00:02.00]Two")));
        assertEquals(Arrays.asList("Tom & Jerry", "Second line", "The end"), attributes(build(desc), "text"));
        // With the same count, both the texts and the start times are replaced.
        desc.updateTextList(new ArrayList(Arrays.asList("[00:01.00]One", "[00:02.00]Two", "[00:03.00]Three")));
        List<Element> captions = build(desc);
        assertEquals(Arrays.asList("One", "Two", "Three"), attributes(captions, "text"));
        assertEquals(Arrays.asList("1000", "2000", "3000"), attributes(captions, "clipStart"));
        // An LRC header line holds no caption, so three timed lines still match.
        desc.updateTextList(new ArrayList(Arrays.asList("[ti:Jokes]", "[00:01.00]Uno", "[00:02.00]Dos", "[00:03.00]Tres")));
        assertEquals(Arrays.asList("Uno", "Dos", "Tres"), attributes(build(desc), "text"));
    }

    @Test
    public void setsCaptionStylesFromAssetsAndFiles() throws Exception {
        File style = folder.newFile("underline.style");
        Files.write(style.toPath(), "<underline color=\"0,0.6,1,1\"/>".getBytes(StandardCharsets.UTF_8));
        List<String> lines = new ArrayList<>();
        for (int i = 0; i < 20; i++) {
            // Two-digit fractions are hundredths, so the starts run from [00:00.10] at 100 ms to
            // [00:00.86] at 860 ms, 40 ms apart.
            lines.add("[00:00." + (10 + 4 * i) + "]Line " + i);
        }
        NvBuildJokeDesc desc = fromLines(lines);
        // Rotation is off so that every line carries a style, since a rotated line has none.
        desc.setRotationLine(new ArrayList());
        // Two styles where three were drawn at first: every line takes one of the two.
        desc.setCaptionStyleList(new ArrayList(Arrays.asList("assets:/glow.style", style.getPath())));
        // An empty list is ignored, so the two styles set above stay.
        desc.setCaptionStyleList(new ArrayList());
        List<List<String>> given = Arrays.asList(Arrays.asList("glow"), Arrays.asList("underline"));
        for (Element caption : build(desc)) {
            assertTrue(given.contains(styles(caption)));
        }
        // A list with a style that can't be read is refused and the styles set before stay.
        String missing = new File(folder.getRoot(), "none.style").getPath();
        desc.setCaptionStyleList(new ArrayList(Arrays.asList(missing)));
        // One unreadable entry refuses the whole list, even with a readable file beside it.
        desc.setCaptionStyleList(new ArrayList(Arrays.asList(style.getPath(), "assets:/none.style")));
        for (Element caption : build(desc)) {
            assertTrue(given.contains(styles(caption)));
        }
    }
}
