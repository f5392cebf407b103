/*
 * Holds static tables of integer ids: public final int arrays, one per id set, followed by public
 * int constants that give positions inside those arrays. There are no methods and no instances,
 * because the class is abstract and every member is static, so callers go through the class name
 * and read an entry as an array element at a constant index. This code does not record which
 * constant belongs with which array. The same id often sits at different positions in different
 * arrays, so a constant is only meaningful against the array it was counted for. The arrays are
 * built when the class initializes, while the index constants are compile-time constants that get
 * copied into the classes reading them.
 */
package app.resources;

/** Attribute id sets and the indices of attributes within them. */
public abstract class ResourceIds {
    /**
     * Twenty-nine entries in ascending order, so valid positions run from 0 to 28. Inserting a
     * value shifts every later entry up by one, and any index already counted for those entries
     * would then land one slot early; 2130969943, now at 28, would move to 29. Removing a value
     * shifts them down the same way.
     */
    public static final int[] ATTRS_1 = {
            2130968659, 2130968667, 2130968668, 2130968943, 2130968944, 2130968945, 2130968946, 2130968947,
            2130968948, 2130968990, 2130969020, 2130969021, 2130969059, 2130969192, 2130969199, 2130969206,
            2130969207, 2130969212, 2130969232, 2130969257, 2130969406, 2130969550, 2130969617, 2130969640,
            2130969641, 2130969787, 2130969791, 2130969930, 2130969943
    };
    /**
     * A single entry, so 0 is the only index in range and any larger index throws
     * ArrayIndexOutOfBoundsException. The same value is also the first entry of ATTRS_40, ATTRS_65
     * and ATTRS_96, so index 0 reaches it in all four arrays.
     */
    public static final int[] ATTRS_2 = {
            16842931
    };
    /**
     * The value 16843071 sits at index 0 of ATTRS_25, index 3 of ATTRS_125, index 4 of ATTRS_128,
     * index 11 of ATTRS_35 and index 16 of ATTRS_36. It shows one id taking a different slot in
     * each array that lists it.
     */
    public static final int[] ATTRS_3 = {
            16843071
    };
    /**
     * Length zero: every index, 0 included, throws ArrayIndexOutOfBoundsException, and a loop over
     * it runs no times. It is the only empty array here, so readers must test the length or only
     * iterate.
     */
    public static final int[] ATTRS_4 = {
    };
    /**
     * Six entries. Five of them, all except 2130968862, also occur in ATTRS_1 but at other
     * positions: 2130969943 is last here at index 5 and last there at index 28. An index counted
     * for one of these arrays therefore cannot be reused on the other.
     */
    public static final int[] ATTRS_5 = {
            2130968659, 2130968667, 2130968862, 2130969192, 2130969791, 2130969943
    };
    /**
     * Two entries at positions 0 and 1; any index of 2 or more is out of range.
     */
    public static final int[] ATTRS_6 = {
            2130969090, 2130969239
    };
    public static final int[] ATTRS_7 = {
            16842994, 2130968722, 2130968723, 2130969394, 2130969395, 2130969545, 2130969731, 2130969735
    };
    /**
     * Holds the same six values in the same order as ATTRS_116, but the two fields are separate
     * array objects. Comparing them with == gives false, while java.util.Arrays.equals gives true.
     * Editing one array's literal leaves the other unchanged.
     */
    public static final int[] ATTRS_8 = {
            16843036, 16843156, 16843157, 16843158, 16843532, 16843533
    };
    /**
     * 16843161 sits at index 1 here, at index 0 of ATTRS_10, and is the whole of ATTRS_117.
     * Reading index 0 of this array returns 16842960 instead.
     */
    public static final int[] ATTRS_9 = {
            16842960, 16843161
    };
    public static final int[] ATTRS_10 = {
            16843161, 16843849, 16843850, 16843851
    };
    /**
     * Eight entries. The first, 16842964, also heads ATTRS_71 and ATTRS_133 but is at index 1 in
     * ATTRS_96. 2130969059 is at index 3 here and at index 12 in ATTRS_1.
     */
    public static final int[] ATTRS_11 = {
            16842964, 16843919, 16844096, 2130969059, 2130969091, 2130969384, 2130969385, 2130969776
    };
    public static final int[] ATTRS_12 = {
            2130969770, 2130969771, 2130969773, 2130969774
    };
    /**
     * Three values, 2130969378 through 2130969380, with no gaps, so indices 0, 1 and 2 give them
     * in rising order.
     */
    public static final int[] ATTRS_13 = {
            2130969378, 2130969379, 2130969380
    };
    public static final int[] ATTRS_14 = {
            16843033, 2130969760, 2130969928, 2130969929
    };
    /**
     * Four entries. The first value, 16843074, reappears at index 2 of ATTRS_119, after 16843044
     * and 16843045.
     */
    public static final int[] ATTRS_15 = {
            16843074, 2130969923, 2130969924, 2130969925
    };
    /**
     * Seven entries, starting with 16842804, which is also index 0 of ATTRS_17, ATTRS_26,
     * ATTRS_81, ATTRS_126 and ATTRS_128.
     */
    public static final int[] ATTRS_16 = {
            16842804, 16843117, 16843118, 16843119, 16843120, 16843666, 16843667
    };
    /**
     * Twenty-two entries. The tail 2130969161, 2130969170, 2130969843 and 2130969898 sits at
     * indices 16, 17, 20 and 21 here, and ATTRS_123 holds the same four at indices 12 to 15.
     */
    public static final int[] ATTRS_17 = {
            16842804, 2130968653, 2130968654, 2130968655, 2130968656, 2130968657, 2130969038, 2130969039,
            2130969040, 2130969041, 2130969043, 2130969044, 2130969045, 2130969046, 2130969063, 2130969128,
            2130969161, 2130969170, 2130969286, 2130969387, 2130969843, 2130969898
    };
    /**
     * With 127 entries, indices 0 to 126, this is the longest array in the class. The largest
     * index constant is 66, so every index constant value is in range for it, which is not true of
     * the shorter arrays.
     */
    public static final int[] ATTRS_18 = {
            16842839, 16842926, 2130968579, 2130968580, 2130968581, 2130968582, 2130968583, 2130968584,
            2130968585, 2130968586, 2130968587, 2130968588, 2130968589, 2130968590, 2130968591, 2130968593,
            2130968594, 2130968595, 2130968596, 2130968597, 2130968598, 2130968599, 2130968600, 2130968601,
            2130968602, 2130968603, 2130968604, 2130968605, 2130968606, 2130968607, 2130968608, 2130968609,
            2130968610, 2130968611, 2130968616, 2130968622, 2130968623, 2130968624, 2130968625, 2130968652,
            2130968696, 2130968715, 2130968716, 2130968717, 2130968718, 2130968719, 2130968725, 2130968726,
            2130968809, 2130968819, 2130968875, 2130968877, 2130968880, 2130968885, 2130968886, 2130968887,
            2130968888, 2130968912, 2130968914, 2130968925, 2130968959, 2130969011, 2130969016, 2130969017,
            2130969026, 2130969031, 2130969050, 2130969051, 2130969055, 2130969056, 2130969058, 2130969206,
            2130969226, 2130969390, 2130969391, 2130969392, 2130969393, 2130969396, 2130969397, 2130969398,
            2130969399, 2130969400, 2130969401, 2130969402, 2130969403, 2130969404, 2130969585, 2130969586,
            2130969587, 2130969616, 2130969618, 2130969650, 2130969652, 2130969653, 2130969654, 2130969699,
            2130969704, 2130969706, 2130969707, 2130969747, 2130969748, 2130969804, 2130969866, 2130969868,
            2130969869, 2130969870, 2130969872, 2130969873, 2130969874, 2130969875, 2130969886, 2130969887,
            2130969947, 2130969948, 2130969951, 2130969952, 2130970001, 2130970017, 2130970018, 2130970019,
            2130970020, 2130970021, 2130970022, 2130970023, 2130970024, 2130970025, 2130970026
    };
    /**
     * Twelve entries in ascending order, so indices 0 to 11 are valid.
     */
    public static final int[] ATTRS_19 = {
            2130968660, 2130968671, 2130968672, 2130968674, 2130968675, 2130968676, 2130969209, 2130969210,
            2130969473, 2130969558, 2130969998, 2130969999
    };
    /**
     * Nine entries. 2130969961 sits at index 6 here and at index 18 in ATTRS_111.
     */
    public static final int[] ATTRS_20 = {
            16843065, 2130969197, 2130969233, 2130969506, 2130969719, 2130969721, 2130969961, 2130969964,
            2130969966
    };
    /**
     * Twelve entries. 2130968669 comes first and 2130969059 second, whereas ATTRS_43 holds
     * 2130969059 alone at index 0.
     */
    public static final int[] ATTRS_21 = {
            2130968669, 2130969059, 2130969110, 2130969111, 2130969112, 2130969113, 2130969114, 2130969200,
            2130969549, 2130969576, 2130969578, 2130969579
    };
    public static final int[] ATTRS_22 = {
            16843072, 2130969251
    };
    /**
     * Twenty-two entries. Indices 13 to 19 hold all seven values of ATTRS_57 (its 0 to 6), and
     * indices 20 and 21 hold the two values of ATTRS_79. An index into either smaller array must
     * therefore be raised by 13 or by 20 to reach the same id here.
     */
    public static final int[] ATTRS_23 = {
            16843039, 16843040, 16843840, 2130968669, 2130968683, 2130968684, 2130968685, 2130968686,
            2130968687, 2130968689, 2130968690, 2130968691, 2130969179, 2130969413, 2130969414, 2130969415,
            2130969576, 2130969578, 2130969579, 2130969582, 2130969712, 2130969715
    };
    /**
     * A single entry; only index 0 is valid.
     */
    public static final int[] ATTRS_24 = {
            2130968632
    };
    /**
     * Thirteen entries. The last five, 2130968950, 2130968951, 2130968953, 2130968954 and
     * 2130968956, sit at indices 8 to 12. ATTRS_110 lists 2130968950 through 2130968956 without
     * gaps, so 2130968953 is at index 3 there and at index 10 here.
     */
    public static final int[] ATTRS_25 = {
            16843071, 16843072, 2130968740, 2130968741, 2130968742, 2130968744, 2130968745, 2130968746,
            2130968950, 2130968951, 2130968953, 2130968954, 2130968956
    };
    /**
     * Forty-two entries, indices 0 to 41. 2130969712 and 2130969715 sit side by side at 37 and 38,
     * the same adjacent pair that forms ATTRS_79.
     */
    public static final int[] ATTRS_26 = {
            16842804, 16842901, 16842904, 16842923, 16843039, 16843087, 16843237, 2130968812, 2130968813,
            2130968817, 2130968818, 2130968820, 2130968821, 2130968822, 2130968824, 2130968825, 2130968826,
            2130968827, 2130968828, 2130968829, 2130968830, 2130968835, 2130968836, 2130968837, 2130968839,
            2130968855, 2130968856, 2130968857, 2130968858, 2130968859, 2130968860, 2130968861, 2130969076,
            2130969198, 2130969213, 2130969218, 2130969669, 2130969712, 2130969715, 2130969726, 2130969888,
            2130969903
    };
    /**
     * Seven entries. 2130969708 and 2130969738 sit at indices 4 and 6 here and at indices 1 and 2
     * of ATTRS_72.
     */
    public static final int[] ATTRS_27 = {
            2130968811, 2130968831, 2130968832, 2130968833, 2130969708, 2130969736, 2130969738
    };
    public static final int[] ATTRS_28 = {
            2130969234, 2130969236, 2130969237
    };
    public static final int[] ATTRS_29 = {
            2130968851, 2130968854
    };
    public static final int[] ATTRS_30 = {
            2130968852, 2130969461, 2130969709
    };
    /**
     * Twenty-three entries, indices 0 to 22. 2130969930 is at index 18 here, at 27 in ATTRS_1 and
     * at 21 in ATTRS_127.
     */
    public static final int[] ATTRS_31 = {
            2130968866, 2130968867, 2130968868, 2130968957, 2130969093, 2130969094, 2130969095, 2130969096,
            2130969097, 2130969098, 2130969099, 2130969100, 2130969109, 2130969172, 2130969478, 2130969694,
            2130969696, 2130969777, 2130969930, 2130969932, 2130969933, 2130969940, 2130969946
    };
    public static final int[] ATTRS_32 = {
            2130969301, 2130969302
    };
    /**
     * Five entries. The first, 16843173, also opens ATTRS_55 and is at index 2 of ATTRS_93.
     */
    public static final int[] ATTRS_33 = {
            16843173, 16843551, 16844359, 2130968633, 2130969281
    };
    public static final int[] ATTRS_34 = {
            16843015, 2130968720, 2130968727, 2130968728
    };
    /**
     * One hundred twenty-four entries. 16843551 sits at index 13 here but at 15 in ATTRS_38, which
     * inserts 16843189 and 16843190 ahead of it. ATTRS_38 also adds two further values and leaves
     * out six of these, so it ends two entries shorter, at 122.
     */
    public static final int[] ATTRS_35 = {
            16842948, 16842960, 16842972, 16842996, 16842997, 16842999, 16843000, 16843001, 16843002,
            16843039, 16843040, 16843071, 16843072, 16843551, 16843552, 16843553, 16843554, 16843555, 16843556,
            16843557, 16843558, 16843559, 16843560, 16843701, 16843702, 16843770, 16843840, 2130968638, 2130968639,
            2130968678, 2130968679, 2130968680, 2130968804, 2130968938, 2130968939, 2130969037, 2130969141,
            2130969142, 2130969143, 2130969144, 2130969145, 2130969146, 2130969147, 2130969148, 2130969149,
            2130969150, 2130969151, 2130969152, 2130969153, 2130969155, 2130969156, 2130969157, 2130969158,
            2130969159, 2130969182, 2130969306, 2130969307, 2130969308, 2130969309, 2130969310, 2130969311,
            2130969312, 2130969313, 2130969314, 2130969315, 2130969316, 2130969317, 2130969318, 2130969319,
            2130969320, 2130969321, 2130969322, 2130969323, 2130969324, 2130969325, 2130969326, 2130969327,
            2130969328, 2130969329, 2130969330, 2130969331, 2130969332, 2130969333, 2130969334, 2130969335,
            2130969336, 2130969337, 2130969338, 2130969339, 2130969340, 2130969341, 2130969342, 2130969343,
            2130969344, 2130969345, 2130969346, 2130969347, 2130969348, 2130969349, 2130969350, 2130969351,
            2130969353, 2130969354, 2130969358, 2130969359, 2130969360, 2130969361, 2130969362, 2130969363,
            2130969364, 2130969368, 2130969382, 2130969539, 2130969540, 2130969593, 2130969601, 2130969609,
            2130969643, 2130969644, 2130969645, 2130969969, 2130969971, 2130969973, 2130970006
    };
    /**
     * One hundred fifteen entries, indices 0 to 114. Its first entry, 16842948, is also index 0 in
     * ATTRS_35, ATTRS_38, ATTRS_63 and ATTRS_134. Yet 16843071 is at 16 here and at 11 in ATTRS_35
     * and ATTRS_38, because a different set of values comes before it.
     */
    public static final int[] ATTRS_36 = {
            16842948, 16842965, 16842966, 16842967, 16842968, 16842969, 16842972, 16842996, 16842997,
            16842998, 16842999, 16843000, 16843001, 16843002, 16843039, 16843040, 16843071, 16843072, 16843699,
            16843700, 16843701, 16843702, 16843840, 16844091, 16844092, 2130968678, 2130968679, 2130968680,
            2130968804, 2130968843, 2130968844, 2130968845, 2130968846, 2130968847, 2130968935, 2130968938,
            2130968939, 2130969141, 2130969142, 2130969143, 2130969144, 2130969145, 2130969146, 2130969147,
            2130969148, 2130969149, 2130969150, 2130969151, 2130969152, 2130969153, 2130969155, 2130969156,
            2130969157, 2130969158, 2130969159, 2130969182, 2130969294, 2130969306, 2130969307, 2130969308,
            2130969309, 2130969310, 2130969311, 2130969312, 2130969313, 2130969314, 2130969315, 2130969316,
            2130969317, 2130969318, 2130969319, 2130969320, 2130969321, 2130969322, 2130969323, 2130969324,
            2130969325, 2130969326, 2130969327, 2130969328, 2130969329, 2130969330, 2130969331, 2130969332,
            2130969333, 2130969334, 2130969335, 2130969336, 2130969337, 2130969338, 2130969339, 2130969340,
            2130969341, 2130969342, 2130969343, 2130969344, 2130969345, 2130969346, 2130969347, 2130969348,
            2130969349, 2130969350, 2130969351, 2130969353, 2130969354, 2130969358, 2130969359, 2130969360,
            2130969361, 2130969362, 2130969363, 2130969364, 2130969368, 2130969373, 2130969382
    };
    public static final int[] ATTRS_37 = {
            2130968941, 2130969608
    };
    /**
     * One hundred twenty-two entries, so 121 is the last valid index.
     */
    public static final int[] ATTRS_38 = {
            16842948, 16842960, 16842972, 16842996, 16842997, 16842999, 16843000, 16843001, 16843002,
            16843039, 16843040, 16843071, 16843072, 16843189, 16843190, 16843551, 16843552, 16843553, 16843554,
            16843555, 16843556, 16843557, 16843558, 16843559, 16843560, 16843701, 16843702, 16843770, 16843840,
            2130968638, 2130968639, 2130968678, 2130968679, 2130968680, 2130968804, 2130968934, 2130968938,
            2130968939, 2130969009, 2130969037, 2130969141, 2130969142, 2130969143, 2130969144, 2130969145,
            2130969146, 2130969147, 2130969148, 2130969149, 2130969150, 2130969151, 2130969152, 2130969153,
            2130969155, 2130969156, 2130969157, 2130969158, 2130969159, 2130969182, 2130969306, 2130969307,
            2130969308, 2130969309, 2130969310, 2130969311, 2130969312, 2130969313, 2130969314, 2130969315,
            2130969316, 2130969317, 2130969318, 2130969319, 2130969320, 2130969321, 2130969322, 2130969323,
            2130969325, 2130969326, 2130969327, 2130969328, 2130969329, 2130969330, 2130969331, 2130969332,
            2130969333, 2130969334, 2130969335, 2130969336, 2130969337, 2130969338, 2130969339, 2130969340,
            2130969341, 2130969342, 2130969343, 2130969344, 2130969345, 2130969346, 2130969348, 2130969349,
            2130969350, 2130969351, 2130969353, 2130969354, 2130969358, 2130969359, 2130969360, 2130969361,
            2130969362, 2130969363, 2130969364, 2130969368, 2130969382, 2130969539, 2130969540, 2130969593,
            2130969601, 2130969609, 2130969645, 2130969971, 2130969973
    };
    public static final int[] ATTRS_39 = {
            2130969280, 2130969775
    };
    /**
     * Seven entries, starting with the single value of ATTRS_2.
     */
    public static final int[] ATTRS_40 = {
            16842931, 2130969298, 2130969299, 2130969300, 2130969352, 2130969366, 2130969367
    };
    public static final int[] ATTRS_41 = {
            2130968650, 2130968984, 2130968985, 2130968986, 2130968987, 2130968988, 2130968989, 2130968991,
            2130968992, 2130968993, 2130969502
    };
    public static final int[] ATTRS_42 = {
            2130968646, 2130968647, 2130968677, 2130968874, 2130969042, 2130969178, 2130969746, 2130969910
    };
    /**
     * A single entry, 2130969059, which also appears in larger arrays at varying positions: 12 in
     * ATTRS_1, 3 in ATTRS_11, 1 in ATTRS_21 and 8 in ATTRS_96.
     */
    public static final int[] ATTRS_43 = {
            2130969059
    };
    public static final int[] ATTRS_44 = {
            2130968865, 2130969059, 2130969101, 2130969198, 2130969726, 2130969732
    };
    /**
     * Its first entry equals the only entry of ATTRS_47, so index 0 names the same id in both
     * arrays, while index 1 exists only here.
     */
    public static final int[] ATTRS_45 = {
            2130968681, 2130968682
    };
    public static final int[] ATTRS_46 = {
            16842766, 2130968669, 2130968670, 2130968695, 2130969059, 2130969076, 2130969115, 2130969116,
            2130969198, 2130969211, 2130969475, 2130969635, 2130969669, 2130969712, 2130969715, 2130969726,
            2130969991
    };
    public static final int[] ATTRS_47 = {
            2130968681
    };
    public static final int[] ATTRS_48 = {
            2130969268, 2130969388
    };
    /**
     * Seven values, 2130969162 through 2130969168, with no gaps, at indices 0 to 6.
     */
    public static final int[] ATTRS_49 = {
            2130969162, 2130969163, 2130969164, 2130969165, 2130969166, 2130969167, 2130969168
    };
    /**
     * Ten entries. 2130969170 is at index 7 here, at 17 in ATTRS_17 and at 13 in ATTRS_123.
     */
    public static final int[] ATTRS_50 = {
            16844082, 16844083, 16844095, 16844143, 16844144, 2130969160, 2130969169, 2130969170, 2130969171,
            2130969978
    };
    public static final int[] ATTRS_51 = {
            16843017, 16843264, 2130969173
    };
    /**
     * 16842961 sits at index 2 here and at index 1 in ATTRS_53, because ATTRS_53 leaves out
     * 16842960. The two arrays agree only at index 0.
     */
    public static final int[] ATTRS_52 = {
            16842755, 16842960, 16842961
    };
    public static final int[] ATTRS_53 = {
            16842755, 16842961
    };
    public static final int[] ATTRS_54 = {
            16843165, 16843166, 16843169, 16843170, 16843171, 16843172, 16843265, 16843275, 16844048,
            16844049, 16844050, 16844051
    };
    public static final int[] ATTRS_55 = {
            16843173, 16844052
    };
    public static final int[] ATTRS_56 = {
            2130968635, 2130968692, 2130968714, 2130968958, 2130968979, 2130969227, 2130969228, 2130969229,
            2130969230, 2130969573, 2130969671, 2130969677, 2130969690, 2130970008
    };
    /**
     * Seven entries. 2130969576 and 2130969582 sit at indices 3 and 6 here and at indices 3 and 4
     * of ATTRS_95, so only the first of the two shares a position.
     */
    public static final int[] ATTRS_57 = {
            2130969413, 2130969414, 2130969415, 2130969576, 2130969578, 2130969579, 2130969582
    };
    /**
     * Nineteen entries. 16843840 is at index 11 here and at 10 in ATTRS_129, which starts at
     * 16843552 and so lacks the 16843551 found at index 0 here.
     */
    public static final int[] ATTRS_58 = {
            16843551, 16843552, 16843553, 16843554, 16843555, 16843556, 16843557, 16843558, 16843559,
            16843560, 16843770, 16843840, 2130968983, 2130969177, 2130969539, 2130969541, 2130969969, 2130969971,
            2130969973
    };
    /**
     * Twenty-one entries, identical to ATTRS_61 for indices 0 to 15. After that this array runs
     * 2130970010 to 2130970014, while ATTRS_61 runs 2130970009 to 2130970013, so 2130970010 is at
     * index 16 here and at 17 there.
     */
    public static final int[] ATTRS_59 = {
            16843551, 16843554, 16843555, 16843556, 16843557, 16843558, 16843559, 16843560, 16843770,
            16843840, 2130968983, 2130969177, 2130969539, 2130969541, 2130969971, 2130969973, 2130970010,
            2130970011, 2130970012, 2130970013, 2130970014
    };
    public static final int[] ATTRS_60 = {
            2130968983, 2130969037, 2130969177, 2130969278, 2130969541, 2130969593, 2130969595, 2130969596,
            2130969597, 2130969598, 2130969739, 2130969971
    };
    public static final int[] ATTRS_61 = {
            16843551, 16843554, 16843555, 16843556, 16843557, 16843558, 16843559, 16843560, 16843770,
            16843840, 2130968983, 2130969177, 2130969539, 2130969541, 2130969971, 2130969973, 2130970009,
            2130970010, 2130970011, 2130970012, 2130970013
    };
    /**
     * Thirteen entries, indices 0 to 12.
     */
    public static final int[] ATTRS_62 = {
            2130969177, 2130969541, 2130969542, 2130969543, 2130969561, 2130969563, 2130969564, 2130969975,
            2130969976, 2130969977, 2130970003, 2130970004, 2130970005
    };
    /**
     * Seventy-six entries, indices 0 to 75.
     */
    public static final int[] ATTRS_63 = {
            16842948, 16842996, 16842997, 16842999, 16843000, 16843001, 16843002, 16843701, 16843702,
            2130968678, 2130968679, 2130968680, 2130968804, 2130968938, 2130968939, 2130969182, 2130969306,
            2130969307, 2130969308, 2130969309, 2130969310, 2130969311, 2130969312, 2130969313, 2130969314,
            2130969315, 2130969316, 2130969317, 2130969318, 2130969319, 2130969320, 2130969321, 2130969322,
            2130969323, 2130969324, 2130969325, 2130969326, 2130969327, 2130969328, 2130969329, 2130969330,
            2130969331, 2130969332, 2130969333, 2130969334, 2130969335, 2130969336, 2130969337, 2130969338,
            2130969339, 2130969341, 2130969342, 2130969343, 2130969344, 2130969345, 2130969346, 2130969347,
            2130969348, 2130969349, 2130969350, 2130969351, 2130969353, 2130969354, 2130969358, 2130969359,
            2130969360, 2130969361, 2130969362, 2130969363, 2130969364, 2130969368, 2130969382, 2130969474,
            2130969480, 2130969505, 2130969509
    };
    /**
     * Nine entries. 16842948 is at index 1 here, after 16842927, rather than at index 0 as in
     * ATTRS_35 or ATTRS_134.
     */
    public static final int[] ATTRS_64 = {
            16842927, 16842948, 16843046, 16843047, 16843048, 2130969021, 2130969029, 2130969482, 2130969725
    };
    public static final int[] ATTRS_65 = {
            16842931, 16842996, 16842997, 16843137
    };
    public static final int[] ATTRS_66 = {
            2130969231, 2130969235
    };
    public static final int[] ATTRS_67 = {
            16843436, 16843437
    };
    /**
     * Four values, 2130968662 through 2130968665, with no gaps.
     */
    public static final int[] ATTRS_68 = {
            2130968662, 2130968663, 2130968664, 2130968665
    };
    /**
     * Six values, 2130969433 through 2130969438, with no gaps.
     */
    public static final int[] ATTRS_69 = {
            2130969433, 2130969434, 2130969435, 2130969436, 2130969437, 2130969438
    };
    public static final int[] ATTRS_70 = {
            16843296, 2130969733, 2130969734
    };
    /**
     * Twenty-one entries. Indices 1 to 4 hold 16843191 through 16843194, which are indices 0 to 3
     * of ATTRS_74. The last two, 2130969778 and 2130969779, are at 19 and 20.
     */
    public static final int[] ATTRS_71 = {
            16842964, 16843191, 16843192, 16843193, 16843194, 16843237, 2130968669, 2130968670, 2130968966,
            2130969059, 2130969212, 2130969214, 2130969215, 2130969216, 2130969219, 2130969220, 2130969669,
            2130969712, 2130969715, 2130969778, 2130969779
    };
    public static final int[] ATTRS_72 = {
            2130968810, 2130969708, 2130969738
    };
    /**
     * Holds 2130970030, the largest literal in the class. Java's int limit is 2147483647, which
     * leaves 16513617 of headroom; an int literal above that limit does not compile.
     */
    public static final int[] ATTRS_73 = {
            16843277, 2130968997, 2130968998, 2130968999, 2130969000, 2130969556, 2130969651, 2130970028,
            2130970029, 2130970030
    };
    public static final int[] ATTRS_74 = {
            16843191, 16843192, 16843193, 16843194, 2130969249, 2130969261, 2130969262, 2130969269,
            2130969270, 2130969274
    };
    /**
     * Thirteen entries, ending with 2130969778 and 2130969779 at 11 and 12. The same pair ends
     * ATTRS_110 at 9 and 10.
     */
    public static final int[] ATTRS_75 = {
            16843237, 2130968743, 2130968812, 2130968814, 2130968815, 2130968816, 2130968817, 2130969669,
            2130969712, 2130969715, 2130969772, 2130969778, 2130969779
    };
    /**
     * 2130969993 is at index 2 here, index 1 of ATTRS_78 and index 0 of ATTRS_120. 2130968727
     * comes first in this array and in ATTRS_78.
     */
    public static final int[] ATTRS_76 = {
            2130968727, 2130968803, 2130969993
    };
    public static final int[] ATTRS_77 = {
            2130969022, 2130969027, 2130969028, 2130969030, 2130969287
    };
    public static final int[] ATTRS_78 = {
            2130968727, 2130969993
    };
    /**
     * This adjacent pair also appears inside ATTRS_23, ATTRS_26, ATTRS_46, ATTRS_71, ATTRS_75,
     * ATTRS_96, ATTRS_110 and ATTRS_125, each time at a different offset.
     */
    public static final int[] ATTRS_79 = {
            2130969712, 2130969715
    };
    /**
     * Shares 16844159 and 2130969387 with ATTRS_81 at the same indices, 1 and 2; only index 0
     * differs between them. 2130969387 is also at index 19 of ATTRS_17.
     */
    public static final int[] ATTRS_80 = {
            16843958, 16844159, 2130969387
    };
    public static final int[] ATTRS_81 = {
            16842804, 16844159, 2130969387
    };
    public static final int[] ATTRS_82 = {
            2130968853, 2130969279
    };
    public static final int[] ATTRS_83 = {
            2130969407, 2130969409, 2130969549, 2130969788, 2130969931
    };
    /**
     * Six entries. 16842766 is at index 0 here and at 1 in ATTRS_85, which puts 16842754 first;
     * likewise 16842960 is at 1 here and at 2 there.
     */
    public static final int[] ATTRS_84 = {
            16842766, 16842960, 16843156, 16843230, 16843231, 16843232
    };
    public static final int[] ATTRS_85 = {
            16842754, 16842766, 16842960, 16843014, 16843156, 16843230, 16843231, 16843233, 16843234,
            16843235, 16843236, 16843237, 16843375, 2130968592, 2130968612, 2130968614, 2130968634, 2130968942,
            2130969219, 2130969220, 2130969560, 2130969720, 2130969954
    };
    /**
     * Nine entries, opening with 16842926, which is index 1 of ATTRS_18.
     */
    public static final int[] ATTRS_86 = {
            16842926, 16843052, 16843053, 16843054, 16843055, 16843056, 16843057, 2130969633, 2130969781
    };
    public static final int[] ATTRS_87 = {
            2130969510, 2130969511, 2130969512, 2130969513, 2130969514, 2130969515
    };
    public static final int[] ATTRS_88 = {
            2130968638, 2130968639, 2130969037, 2130969538, 2130969540, 2130969593, 2130969643, 2130969644,
            2130969645, 2130969971
    };
    public static final int[] ATTRS_89 = {
            2130969562, 2130969565
    };
    public static final int[] ATTRS_90 = {
            2130968643, 2130968980, 2130969294, 2130969516, 2130969539, 2130969727
    };
    public static final int[] ATTRS_91 = {
            2130969001, 2130969295
    };
    public static final int[] ATTRS_92 = {
            2130969839, 2130969840, 2130969841
    };
    public static final int[] ATTRS_93 = {
            16843093, 16843097, 16843173, 2130969412, 2130969712
    };
    /**
     * Fourteen entries, indices 0 to 13.
     */
    public static final int[] ATTRS_94 = {
            2130968669, 2130969059, 2130969247, 2130969248, 2130969253, 2130969254, 2130969258, 2130969259,
            2130969260, 2130969272, 2130969273, 2130969274, 2130969285, 2130969500
    };
    public static final int[] ATTRS_95 = {
            2130969185, 2130969256, 2130969501, 2130969576, 2130969582
    };
    /**
     * Thirty-five entries, indices 0 to 34.
     */
    public static final int[] ATTRS_96 = {
            16842931, 16842964, 16842973, 16843039, 2130968699, 2130969027, 2130969028, 2130969048,
            2130969059, 2130969185, 2130969248, 2130969250, 2130969252, 2130969253, 2130969254, 2130969255,
            2130969260, 2130969261, 2130969262, 2130969263, 2130969264, 2130969265, 2130969266, 2130969267,
            2130969271, 2130969274, 2130969275, 2130969500, 2130969712, 2130969715, 2130969782, 2130969783,
            2130969784, 2130969785, 2130969956
    };
    public static final int[] ATTRS_97 = {
            2130968850, 2130969837
    };
    public static final int[] ATTRS_98 = {
            2130968651, 2130969034, 2130969035, 2130969036, 2130969386, 2130969470, 2130969479, 2130969544,
            2130969554, 2130969567, 2130969670, 2130969754, 2130969755, 2130969756, 2130969757, 2130969758,
            2130969957, 2130969958, 2130969959
    };
    /**
     * 16843126 is at index 0 here and at index 1 of ATTRS_114.
     */
    public static final int[] ATTRS_99 = {
            16843126, 16843465, 2130969572
    };
    public static final int[] ATTRS_100 = {
            2130969769
    };
    public static final int[] ATTRS_101 = {
            16842972, 16843551, 2130969340, 2130969539, 2130970006
    };
    /**
     * A single entry, 2130969461, which is also index 1 of ATTRS_30.
     */
    public static final int[] ATTRS_102 = {
            2130969461
    };
    public static final int[] ATTRS_103 = {
            2130969507, 2130969997
    };
    public static final int[] ATTRS_104 = {
            2130969575, 2130969581
    };
    /**
     * Twelve entries, opening with 16842948 as ATTRS_134 does.
     */
    public static final int[] ATTRS_105 = {
            16842948, 16842987, 16842993, 2130969121, 2130969122, 2130969123, 2130969124, 2130969125,
            2130969296, 2130969667, 2130969745, 2130969761
    };
    public static final int[] ATTRS_106 = {
            2130969241
    };
    public static final int[] ATTRS_107 = {
            2130968688
    };
    public static final int[] ATTRS_108 = {
            16842970, 16843039, 16843296, 16843364, 2130968855, 2130968933, 2130969003, 2130969180,
            2130969221, 2130969293, 2130969646, 2130969647, 2130969697, 2130969698, 2130969786, 2130969795,
            2130970007
    };
    public static final int[] ATTRS_109 = {
            2130968961, 2130968962, 2130968963, 2130968964, 2130968965, 2130968967, 2130968968, 2130968969,
            2130968970, 2130968971
    };
    /**
     * Eleven entries: 2130968950 through 2130968956 with no gaps at 0 to 6, then 2130969712,
     * 2130969715, 2130969778 and 2130969779 at 7 to 10.
     */
    public static final int[] ATTRS_110 = {
            2130968950, 2130968951, 2130968952, 2130968953, 2130968954, 2130968955, 2130968956, 2130969712,
            2130969715, 2130969778, 2130969779
    };
    /**
     * Twenty-two entries, indices 0 to 21.
     */
    public static final int[] ATTRS_111 = {
            16842766, 16842788, 16843078, 16843486, 16843487, 2130969183, 2130969184, 2130969283, 2130969284,
            2130969911, 2130969912, 2130969913, 2130969914, 2130969915, 2130969920, 2130969921, 2130969922,
            2130969926, 2130969961, 2130969962, 2130969963, 2130969965
    };
    public static final int[] ATTRS_112 = {
            2130969742, 2130969743, 2130969744
    };
    /**
     * 2130968669 and 2130968670 are at indices 4 and 5 here and at 1 and 2 of ATTRS_133.
     */
    public static final int[] ATTRS_113 = {
            16843039, 2130968613, 2130968640, 2130968666, 2130968669, 2130968670, 2130969059, 2130969471
    };
    public static final int[] ATTRS_114 = {
            16842930, 16843126, 16843131, 16843362, 2130969617
    };
    /**
     * 2130968940 is at index 1 here and at index 0 of ATTRS_131.
     */
    public static final int[] ATTRS_115 = {
            16842960, 2130968940
    };
    /**
     * Same values and order as ATTRS_8, but a separate array, so an edit to either literal must be
     * repeated in the other to keep them equal.
     */
    public static final int[] ATTRS_116 = {
            16843036, 16843156, 16843157, 16843158, 16843532, 16843533
    };
    public static final int[] ATTRS_117 = {
            16843161
    };
    public static final int[] ATTRS_118 = {
            2130969004
    };
    public static final int[] ATTRS_119 = {
            16843044, 16843045, 16843074, 2130969730, 2130969753, 2130969800, 2130969801, 2130969805,
            2130969916, 2130969917, 2130969918, 2130969960, 2130969967, 2130969968
    };
    public static final int[] ATTRS_120 = {
            2130969993
    };
    public static final int[] ATTRS_121 = {
            16842754, 16842994, 16843087
    };
    /**
     * Twenty-six entries, indices 0 to 25.
     */
    public static final int[] ATTRS_122 = {
            2130969808, 2130969809, 2130969810, 2130969811, 2130969812, 2130969813, 2130969814, 2130969815,
            2130969816, 2130969817, 2130969818, 2130969819, 2130969820, 2130969821, 2130969822, 2130969823,
            2130969824, 2130969825, 2130969826, 2130969827, 2130969828, 2130969829, 2130969831, 2130969833,
            2130969834, 2130969835
    };
    public static final int[] ATTRS_123 = {
            16842901, 16842902, 16842903, 16842904, 16842906, 16842907, 16843105, 16843106, 16843107,
            16843108, 16843692, 16844165, 2130969161, 2130969170, 2130969843, 2130969898
    };
    public static final int[] ATTRS_124 = {
            2130969893
    };
    /**
     * Sixty-seven entries, so 66, the largest index constant value, is exactly its last valid
     * slot.
     */
    public static final int[] ATTRS_125 = {
            16842766, 16842906, 16843039, 16843071, 16843088, 16843095, 16843098, 2130968703, 2130968704,
            2130968705, 2130968706, 2130968707, 2130968708, 2130968709, 2130968710, 2130968711, 2130968712,
            2130968713, 2130968973, 2130968974, 2130968975, 2130968976, 2130968977, 2130968978, 2130969068,
            2130969069, 2130969070, 2130969071, 2130969072, 2130969073, 2130969082, 2130969083, 2130969084,
            2130969085, 2130969086, 2130969087, 2130969088, 2130969092, 2130969193, 2130969194, 2130969195,
            2130969196, 2130969202, 2130969203, 2130969204, 2130969205, 2130969588, 2130969589, 2130969590,
            2130969591, 2130969592, 2130969605, 2130969606, 2130969607, 2130969630, 2130969631, 2130969632,
            2130969712, 2130969715, 2130969764, 2130969765, 2130969766, 2130969767, 2130969768, 2130969792,
            2130969793, 2130969794
    };
    public static final int[] ATTRS_126 = {
            16842804, 2130969074, 2130969075
    };
    /**
     * Thirty entries. 2130968943 through 2130968948 sit at indices 5 to 10 here and at 3 to 8 in
     * ATTRS_1.
     */
    public static final int[] ATTRS_127 = {
            16842927, 16843072, 2130968721, 2130968863, 2130968864, 2130968943, 2130968944, 2130968945,
            2130968946, 2130968947, 2130968948, 2130969406, 2130969408, 2130969472, 2130969500, 2130969547,
            2130969548, 2130969617, 2130969787, 2130969789, 2130969790, 2130969930, 2130969934, 2130969935,
            2130969936, 2130969937, 2130969938, 2130969939, 2130969941, 2130969942
    };
    public static final int[] ATTRS_128 = {
            16842804, 16842904, 16842965, 16842998, 16843071, 16843072, 16843087, 2130968669
    };
    public static final int[] ATTRS_129 = {
            16843552, 16843553, 16843554, 16843555, 16843556, 16843557, 16843558, 16843559, 16843560,
            16843770, 16843840, 2130969969
    };
    public static final int[] ATTRS_130 = {
            16842960, 2130968658, 2130968936, 2130968937, 2130969053, 2130969295, 2130969536, 2130969593,
            2130969762, 2130969970, 2130969972
    };
    public static final int[] ATTRS_131 = {
            2130968940, 2130969660, 2130969661, 2130969662, 2130969663
    };
    public static final int[] ATTRS_132 = {
            16842752, 16842970, 2130969577, 2130969580, 2130969908
    };
    public static final int[] ATTRS_133 = {
            16842964, 2130968669, 2130968670
    };
    public static final int[] ATTRS_134 = {
            16842948
    };
    /**
     * Three entries. 16842994 is at index 1 here, at index 0 of ATTRS_7 and at index 1 of
     * ATTRS_121.
     */
    public static final int[] ATTRS_135 = {
            16842960, 16842994, 16842995
    };
    /**
     * The index constants are compile-time constants, so javac copies their values into every
     * class that reads them, and changing one without recompiling those classes leaves them using
     * the old value. The arrays are not constants of that kind and are read through the field at
     * run time. An index must be below the length of the array it is used with: 8 fits ATTRS_1,
     * which has 29 entries, but throws on ATTRS_6, which has 2.
     */
    public static final int ATTR_INDEX_1 = 8;
    public static final int ATTR_INDEX_2 = 7;
    public static final int ATTR_INDEX_3 = 5;
    public static final int ATTR_INDEX_4 = 14;
    /**
     * Index 0 is in range for every array except ATTRS_4.
     */
    public static final int ATTR_INDEX_5 = 0;
    public static final int ATTR_INDEX_6 = 9;
    /**
     * Has the same value 8 as ATTR_INDEX_1, but equal values do not mean equal ids: position 8
     * holds 2130968948 in ATTRS_1 and 2130968946 in ATTRS_127.
     */
    public static final int ATTR_INDEX_7 = 8;
    public static final int ATTR_INDEX_8 = 6;
    public static final int ATTR_INDEX_9 = 15;
    public static final int ATTR_INDEX_10 = 1;
    public static final int ATTR_INDEX_11 = 10;
    public static final int ATTR_INDEX_12 = 9;
    public static final int ATTR_INDEX_13 = 7;
    public static final int ATTR_INDEX_14 = 16;
    public static final int ATTR_INDEX_15 = 2;
    public static final int ATTR_INDEX_16 = 11;
    public static final int ATTR_INDEX_17 = 8;
    public static final int ATTR_INDEX_18 = 17;
    public static final int ATTR_INDEX_19 = 0;
    public static final int ATTR_INDEX_20 = 12;
    public static final int ATTR_INDEX_21 = 0;
    public static final int ATTR_INDEX_22 = 9;
    public static final int ATTR_INDEX_23 = 18;
    public static final int ATTR_INDEX_24 = 1;
    public static final int ATTR_INDEX_25 = 13;
    public static final int ATTR_INDEX_26 = 1;
    public static final int ATTR_INDEX_27 = 10;
    public static final int ATTR_INDEX_28 = 19;
    public static final int ATTR_INDEX_29 = 2;
    public static final int ATTR_INDEX_30 = 14;
    public static final int ATTR_INDEX_31 = 2;
    public static final int ATTR_INDEX_32 = 11;
    public static final int ATTR_INDEX_33 = 20;
    public static final int ATTR_INDEX_34 = 3;
    public static final int ATTR_INDEX_35 = 15;
    public static final int ATTR_INDEX_36 = 3;
    public static final int ATTR_INDEX_37 = 0;
    public static final int ATTR_INDEX_38 = 12;
    public static final int ATTR_INDEX_39 = 21;
    public static final int ATTR_INDEX_40 = 4;
    public static final int ATTR_INDEX_41 = 16;
    public static final int ATTR_INDEX_42 = 0;
    public static final int ATTR_INDEX_43 = 4;
    public static final int ATTR_INDEX_44 = 13;
    /**
     * An index of 22 needs at least 23 entries. ATTRS_23 has 22, so this is out of range there,
     * while ATTRS_31 has exactly 23 and takes it as its last slot.
     */
    public static final int ATTR_INDEX_45 = 22;
    public static final int ATTR_INDEX_46 = 5;
    public static final int ATTR_INDEX_47 = 17;
    public static final int ATTR_INDEX_48 = 1;
    public static final int ATTR_INDEX_49 = 5;
    public static final int ATTR_INDEX_50 = 14;
    public static final int ATTR_INDEX_51 = 23;
    public static final int ATTR_INDEX_52 = 6;
    public static final int ATTR_INDEX_53 = 18;
    public static final int ATTR_INDEX_54 = 2;
    public static final int ATTR_INDEX_55 = 6;
    public static final int ATTR_INDEX_56 = 15;
    public static final int ATTR_INDEX_57 = 24;
    public static final int ATTR_INDEX_58 = 7;
    public static final int ATTR_INDEX_59 = 19;
    public static final int ATTR_INDEX_60 = 7;
    public static final int ATTR_INDEX_61 = 16;
    public static final int ATTR_INDEX_62 = 25;
    public static final int ATTR_INDEX_63 = 8;
    public static final int ATTR_INDEX_64 = 20;
    /**
     * This and the next constant are both 0, so a search by value cannot tell them apart; refer to
     * them by name.
     */
    public static final int ATTR_INDEX_65 = 0;
    public static final int ATTR_INDEX_66 = 0;
    public static final int ATTR_INDEX_67 = 11;
    public static final int ATTR_INDEX_68 = 17;
    public static final int ATTR_INDEX_69 = 26;
    public static final int ATTR_INDEX_70 = 9;
    public static final int ATTR_INDEX_71 = 21;
    public static final int ATTR_INDEX_72 = 1;
    public static final int ATTR_INDEX_73 = 1;
    public static final int ATTR_INDEX_74 = 12;
    public static final int ATTR_INDEX_75 = 0;
    public static final int ATTR_INDEX_76 = 18;
    public static final int ATTR_INDEX_77 = 27;
    public static final int ATTR_INDEX_78 = 10;
    public static final int ATTR_INDEX_79 = 22;
    public static final int ATTR_INDEX_80 = 2;
    public static final int ATTR_INDEX_81 = 19;
    public static final int ATTR_INDEX_82 = 28;
    public static final int ATTR_INDEX_83 = 11;
    public static final int ATTR_INDEX_84 = 23;
    public static final int ATTR_INDEX_85 = 0;
    public static final int ATTR_INDEX_86 = 3;
    public static final int ATTR_INDEX_87 = 0;
    public static final int ATTR_INDEX_88 = 20;
    public static final int ATTR_INDEX_89 = 29;
    public static final int ATTR_INDEX_90 = 24;
    public static final int ATTR_INDEX_91 = 1;
    public static final int ATTR_INDEX_92 = 4;
    public static final int ATTR_INDEX_93 = 1;
    public static final int ATTR_INDEX_94 = 0;
    public static final int ATTR_INDEX_95 = 21;
    public static final int ATTR_INDEX_96 = 30;
    public static final int ATTR_INDEX_97 = 25;
    public static final int ATTR_INDEX_98 = 2;
    public static final int ATTR_INDEX_99 = 5;
    public static final int ATTR_INDEX_100 = 2;
    public static final int ATTR_INDEX_101 = 1;
    public static final int ATTR_INDEX_102 = 22;
    public static final int ATTR_INDEX_103 = 31;
    public static final int ATTR_INDEX_104 = 26;
    public static final int ATTR_INDEX_105 = 3;
    public static final int ATTR_INDEX_106 = 6;
    public static final int ATTR_INDEX_107 = 2;
    public static final int ATTR_INDEX_108 = 23;
    public static final int ATTR_INDEX_109 = 32;
    public static final int ATTR_INDEX_110 = 27;
    public static final int ATTR_INDEX_111 = 4;
    public static final int ATTR_INDEX_112 = 7;
    public static final int ATTR_INDEX_113 = 3;
    public static final int ATTR_INDEX_114 = 24;
    public static final int ATTR_INDEX_115 = 33;
    public static final int ATTR_INDEX_116 = 0;
    public static final int ATTR_INDEX_117 = 28;
    public static final int ATTR_INDEX_118 = 5;
    public static final int ATTR_INDEX_119 = 8;
    public static final int ATTR_INDEX_120 = 0;
    public static final int ATTR_INDEX_121 = 4;
    public static final int ATTR_INDEX_122 = 25;
    public static final int ATTR_INDEX_123 = 34;
    public static final int ATTR_INDEX_124 = 1;
    public static final int ATTR_INDEX_125 = 29;
    public static final int ATTR_INDEX_126 = 6;
    public static final int ATTR_INDEX_127 = 9;
    public static final int ATTR_INDEX_128 = 1;
    public static final int ATTR_INDEX_129 = 5;
    public static final int ATTR_INDEX_130 = 35;
    public static final int ATTR_INDEX_131 = 2;
    public static final int ATTR_INDEX_132 = 30;
    public static final int ATTR_INDEX_133 = 7;
    public static final int ATTR_INDEX_134 = 10;
    public static final int ATTR_INDEX_135 = 6;
    public static final int ATTR_INDEX_136 = 0;
    public static final int ATTR_INDEX_137 = 36;
    public static final int ATTR_INDEX_138 = 3;
    public static final int ATTR_INDEX_139 = 31;
    public static final int ATTR_INDEX_140 = 8;
    public static final int ATTR_INDEX_141 = 11;
    public static final int ATTR_INDEX_142 = 0;
    public static final int ATTR_INDEX_143 = 7;
    public static final int ATTR_INDEX_144 = 1;
    public static final int ATTR_INDEX_145 = 37;
    public static final int ATTR_INDEX_146 = 4;
    public static final int ATTR_INDEX_147 = 32;
    public static final int ATTR_INDEX_148 = 9;
    public static final int ATTR_INDEX_149 = 12;
    public static final int ATTR_INDEX_150 = 1;
    public static final int ATTR_INDEX_151 = 8;
    public static final int ATTR_INDEX_152 = 2;
    /**
     * Thirty-eight exceeds the last index of ATTRS_96, which is 34, and of ATTRS_127, which is 29.
     * An array of at least 39 entries, such as ATTRS_26, is needed.
     */
    public static final int ATTR_INDEX_153 = 38;
    public static final int ATTR_INDEX_154 = 5;
    public static final int ATTR_INDEX_155 = 33;
    public static final int ATTR_INDEX_156 = 10;
    public static final int ATTR_INDEX_157 = 13;
    public static final int ATTR_INDEX_158 = 9;
    public static final int ATTR_INDEX_159 = 3;
    public static final int ATTR_INDEX_160 = 39;
    public static final int ATTR_INDEX_161 = 6;
    public static final int ATTR_INDEX_162 = 34;
    public static final int ATTR_INDEX_163 = 11;
    public static final int ATTR_INDEX_164 = 14;
    public static final int ATTR_INDEX_165 = 0;
    public static final int ATTR_INDEX_166 = 4;
    public static final int ATTR_INDEX_167 = 40;
    public static final int ATTR_INDEX_168 = 7;
    public static final int ATTR_INDEX_169 = 35;
    public static final int ATTR_INDEX_170 = 12;
    public static final int ATTR_INDEX_171 = 15;
    public static final int ATTR_INDEX_172 = 1;
    public static final int ATTR_INDEX_173 = 5;
    public static final int ATTR_INDEX_174 = 41;
    public static final int ATTR_INDEX_175 = 8;
    public static final int ATTR_INDEX_176 = 36;
    public static final int ATTR_INDEX_177 = 15;
    public static final int ATTR_INDEX_178 = 16;
    public static final int ATTR_INDEX_179 = 2;
    public static final int ATTR_INDEX_180 = 6;
    public static final int ATTR_INDEX_181 = 42;
    public static final int ATTR_INDEX_182 = 9;
    public static final int ATTR_INDEX_183 = 37;
    public static final int ATTR_INDEX_184 = 16;
    public static final int ATTR_INDEX_185 = 19;
    public static final int ATTR_INDEX_186 = 7;
    /**
     * Forty-three exceeds ATTRS_26's last index, 41, so among the shown arrays it fits only
     * ATTRS_18, ATTRS_35, ATTRS_36, ATTRS_38, ATTRS_63 and ATTRS_125.
     */
    public static final int ATTR_INDEX_187 = 43;
    public static final int ATTR_INDEX_188 = 10;
    public static final int ATTR_INDEX_189 = 39;
    public static final int ATTR_INDEX_190 = 20;
    public static final int ATTR_INDEX_191 = 0;
    public static final int ATTR_INDEX_192 = 0;
    public static final int ATTR_INDEX_193 = 8;
    public static final int ATTR_INDEX_194 = 44;
    public static final int ATTR_INDEX_195 = 11;
    public static final int ATTR_INDEX_196 = 40;
    public static final int ATTR_INDEX_197 = 0;
    public static final int ATTR_INDEX_198 = 1;
    public static final int ATTR_INDEX_199 = 1;
    public static final int ATTR_INDEX_200 = 9;
    public static final int ATTR_INDEX_201 = 45;
    public static final int ATTR_INDEX_202 = 12;
    public static final int ATTR_INDEX_203 = 41;
    public static final int ATTR_INDEX_204 = 0;
    public static final int ATTR_INDEX_205 = 2;
    public static final int ATTR_INDEX_206 = 2;
    public static final int ATTR_INDEX_207 = 10;
    public static final int ATTR_INDEX_208 = 46;
    public static final int ATTR_INDEX_209 = 13;
    public static final int ATTR_INDEX_210 = 0;
    public static final int ATTR_INDEX_211 = 1;
    public static final int ATTR_INDEX_212 = 3;
    public static final int ATTR_INDEX_213 = 12;
    public static final int ATTR_INDEX_214 = 47;
    public static final int ATTR_INDEX_215 = 14;
    public static final int ATTR_INDEX_216 = 0;
    public static final int ATTR_INDEX_217 = 1;
    public static final int ATTR_INDEX_218 = 2;
    public static final int ATTR_INDEX_219 = 4;
    public static final int ATTR_INDEX_220 = 14;
    public static final int ATTR_INDEX_221 = 48;
    public static final int ATTR_INDEX_222 = 15;
    public static final int ATTR_INDEX_223 = 1;
    public static final int ATTR_INDEX_224 = 0;
    public static final int ATTR_INDEX_225 = 5;
    public static final int ATTR_INDEX_226 = 49;
    public static final int ATTR_INDEX_227 = 16;
    public static final int ATTR_INDEX_228 = 2;
    public static final int ATTR_INDEX_229 = 1;
    public static final int ATTR_INDEX_230 = 1;
    public static final int ATTR_INDEX_231 = 6;
    public static final int ATTR_INDEX_232 = 0;
    /**
     * Fifty needs at least 51 entries, which rules out ATTRS_26 (42) and every smaller array.
     */
    public static final int ATTR_INDEX_233 = 50;
    public static final int ATTR_INDEX_234 = 0;
    public static final int ATTR_INDEX_235 = 17;
    public static final int ATTR_INDEX_236 = 3;
    public static final int ATTR_INDEX_237 = 2;
    public static final int ATTR_INDEX_238 = 2;
    public static final int ATTR_INDEX_239 = 7;
    public static final int ATTR_INDEX_240 = 51;
    public static final int ATTR_INDEX_241 = 1;
    public static final int ATTR_INDEX_242 = 18;
    public static final int ATTR_INDEX_243 = 4;
    public static final int ATTR_INDEX_244 = 0;
    public static final int ATTR_INDEX_245 = 3;
    public static final int ATTR_INDEX_246 = 3;
    public static final int ATTR_INDEX_247 = 0;
    public static final int ATTR_INDEX_248 = 52;
    public static final int ATTR_INDEX_249 = 2;
    public static final int ATTR_INDEX_250 = 19;
    public static final int ATTR_INDEX_251 = 5;
    public static final int ATTR_INDEX_252 = 1;
    public static final int ATTR_INDEX_253 = 4;
    public static final int ATTR_INDEX_254 = 4;
    public static final int ATTR_INDEX_255 = 1;
    public static final int ATTR_INDEX_256 = 53;
    public static final int ATTR_INDEX_257 = 3;
    public static final int ATTR_INDEX_258 = 20;
    public static final int ATTR_INDEX_259 = 6;
    public static final int ATTR_INDEX_260 = 2;
    public static final int ATTR_INDEX_261 = 6;
    public static final int ATTR_INDEX_262 = 2;
    public static final int ATTR_INDEX_263 = 54;
    public static final int ATTR_INDEX_264 = 4;
    public static final int ATTR_INDEX_265 = 7;
    public static final int ATTR_INDEX_266 = 3;
    public static final int ATTR_INDEX_267 = 55;
    public static final int ATTR_INDEX_268 = 5;
    public static final int ATTR_INDEX_269 = 8;
    public static final int ATTR_INDEX_270 = 4;
    public static final int ATTR_INDEX_271 = 56;
    public static final int ATTR_INDEX_272 = 6;
    public static final int ATTR_INDEX_273 = 3;
    public static final int ATTR_INDEX_274 = 0;
    public static final int ATTR_INDEX_275 = 9;
    public static final int ATTR_INDEX_276 = 5;
    public static final int ATTR_INDEX_277 = 59;
    public static final int ATTR_INDEX_278 = 7;
    public static final int ATTR_INDEX_279 = 1;
    public static final int ATTR_INDEX_280 = 6;
    public static final int ATTR_INDEX_281 = 60;
    public static final int ATTR_INDEX_282 = 0;
    public static final int ATTR_INDEX_283 = 0;
    public static final int ATTR_INDEX_284 = 7;
    public static final int ATTR_INDEX_285 = 61;
    public static final int ATTR_INDEX_286 = 1;
    public static final int ATTR_INDEX_287 = 0;
    public static final int ATTR_INDEX_288 = 1;
    public static final int ATTR_INDEX_289 = 8;
    public static final int ATTR_INDEX_290 = 62;
    public static final int ATTR_INDEX_291 = 0;
    public static final int ATTR_INDEX_292 = 3;
    public static final int ATTR_INDEX_293 = 1;
    public static final int ATTR_INDEX_294 = 2;
    public static final int ATTR_INDEX_295 = 0;
    public static final int ATTR_INDEX_296 = 9;
    public static final int ATTR_INDEX_297 = 63;
    public static final int ATTR_INDEX_298 = 1;
    public static final int ATTR_INDEX_299 = 4;
    public static final int ATTR_INDEX_300 = 2;
    public static final int ATTR_INDEX_301 = 3;
    public static final int ATTR_INDEX_302 = 1;
    public static final int ATTR_INDEX_303 = 10;
    public static final int ATTR_INDEX_304 = 64;
    public static final int ATTR_INDEX_305 = 2;
    public static final int ATTR_INDEX_306 = 5;
    public static final int ATTR_INDEX_307 = 4;
    public static final int ATTR_INDEX_308 = 2;
    public static final int ATTR_INDEX_309 = 11;
    public static final int ATTR_INDEX_310 = 65;
    public static final int ATTR_INDEX_311 = 6;
    public static final int ATTR_INDEX_312 = 5;
    public static final int ATTR_INDEX_313 = 3;
    public static final int ATTR_INDEX_314 = 12;
    /**
     * Sixty-six is the largest index value in the class. It is in range only for arrays of 67 or
     * more entries: ATTRS_125 has exactly 67, so 66 is its last slot, while ATTRS_18 has 127.
     */
    public static final int ATTR_INDEX_315 = 66;
    public static final int ATTR_INDEX_316 = 7;
    public static final int ATTR_INDEX_317 = 6;
    public static final int ATTR_INDEX_318 = 4;
    /**
     * Thirteen overruns ATTRS_25, whose 13 entries end at index 12. ATTRS_56, ATTRS_94 and
     * ATTRS_119, each with 14 entries, take 13 as their last slot.
     */
    public static final int ATTR_INDEX_319 = 13;
}
