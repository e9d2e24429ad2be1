/*
 * Declares a table of int values and int arrays as public static fields, with no methods and no
 * logic of its own, so all behaviour lies in the code that reads them by name. Every field gets
 * its value once, in declaration order, when the class is first initialised: a scalar from its
 * literal or else the int default of 0, and an array from its brace initialiser, which creates a
 * new array object each time. None of the fields is final, so none is a compile-time constant;
 * each read fetches the live field, and a reassignment or element write made anywhere is seen by
 * later readers. Array entries fall into two bands, 16842752 to 16844359 and 2130968584 to
 * 2130971287, and an array holding both lists the lower band first.
 */
package app.resources3;

/**
 * Marked abstract, so new ResourceIds() does not compile, though nothing in it is abstract. Every
 * member is static, so it is reached as ResourceIds.constantA1 without an instance, and a subclass
 * shares these single fields rather than getting copies. Values set during class initialisation
 * are visible to every thread that uses the class afterwards; no field is volatile, so a later
 * reassignment from one thread is guaranteed visible to another only if the two synchronise.
 */
public abstract class ResourceIds {
    /**
     * Has no initialiser, so it holds the int default 0 until some code assigns it. The same holds
     * for each other scalar written without a value, such as constantA6, constantB9, constantD0,
     * constantE4 and constantG; giving one of them a literal changes only that field.
     */
    public static int constantA0;
    /**
     * Values are not unique across fields: 18 is also held by constantE2, constantJ8, constantLa,
     * constantV0, constantY and constants7. Code must therefore refer to a field by its name;
     * mapping the value 18 back to a name would match seven fields.
     */
    public static int constantA1 = 18;
    public static int constantA2 = 14;
    public static int constantA4 = 19;
    public static int constantA5 = 4;
    public static int constantA6;
    public static int constantA7 = 27;
    public static int constantA8 = 9;
    public static int constantAa = 7;
    /**
     * Among names ending in b the values rise by one from constantab at 33 to constantzb at 58,
     * then from constantAb at 59 to constantDb at 62, after which constantEb is 65, and no field
     * holds 63 or 64. Each value is its own literal, so editing one moves none of the others.
     */
    public static int constantAb = 59;
    public static int constantB0 = 2;
    public static int constantB1 = 19;
    public static int constantB2 = 15;
    public static int constantB3 = 3;
    public static int constantB4 = 20;
    public static int constantB5 = 6;
    public static int constantB6 = 1;
    public static int constantB7 = 28;
    public static int constantB8 = 10;
    /**
     * constantB9 reads 0 through the default, while constantC9 to constantZ9 are written 1 to 24,
     * one higher per letter. The lowercase names ending in 9 start again at constantg9 with 0 and
     * reach constantp9 at 9, while constanta9 to constantd9 stand apart at 35 to 38.
     */
    public static int constantB9;
    public static int constantBa = 8;
    public static int constantBb = 60;
    public static int constantC1 = 20;
    public static int constantC2 = 16;
    public static int constantC3 = 4;
    public static int constantC4 = 21;
    public static int constantC5 = 7;
    public static int constantC6 = 2;
    public static int constantC7 = 29;
    public static int constantC8 = 11;
    public static int constantC9 = 1;
    public static int constantCa = 9;
    public static int constantCb = 61;
    public static int constantD0;
    public static int constantD1 = 21;
    public static int constantD2 = 17;
    public static int constantD3 = 5;
    public static int constantD5 = 8;
    public static int constantD6 = 6;
    public static int constantD7 = 33;
    public static int constantD8 = 12;
    public static int constantD9 = 2;
    public static int constantDa = 10;
    public static int constantDb = 62;
    public static int constantE0 = 1;
    public static int constantE1 = 22;
    public static int constantE2 = 18;
    public static int constantE4;
    public static int constantE5 = 9;
    public static int constantE6 = 7;
    public static int constantE7 = 34;
    public static int constantE8 = 13;
    public static int constantE9 = 3;
    public static int constantEa = 11;
    public static int constantEb = 65;
    public static int constantF0 = 2;
    public static int constantF1 = 23;
    public static int constantF2 = 19;
    public static int constantF4 = 1;
    public static int constantF5 = 10;
    public static int constantF7 = 35;
    public static int constantF8 = 14;
    public static int constantF9 = 4;
    public static int constantFa = 12;
    public static int constantFb = 66;
    /**
     * Has no literal and reads 0; constantH to constantZ are written 1 to 19, one higher per
     * letter. Each is an independent literal, so assigning constantG at run time leaves the rest
     * unchanged.
     */
    public static int constantG;
    public static int constantG0 = 3;
    public static int constantG1 = 24;
    public static int constantG2 = 20;
    public static int constantG4 = 2;
    public static int constantG6 = 1;
    public static int constantG7 = 36;
    public static int constantG8 = 15;
    public static int constantG9 = 5;
    public static int constantGa = 13;
    public static int constantGb = 67;
    public static int constantH = 1;
    public static int constantH0 = 4;
    public static int constantH1 = 25;
    public static int constantH2 = 21;
    public static int constantH4 = 3;
    public static int constantH6 = 2;
    public static int constantH7 = 37;
    public static int constantH8 = 16;
    public static int constantH9 = 6;
    public static int constantHa = 14;
    public static int constantHb = 68;
    public static int constantI = 2;
    public static int constantI0 = 5;
    public static int constantI1 = 26;
    public static int constantI2 = 22;
    public static int constantI4 = 4;
    public static int constantI6 = 6;
    public static int constantI8 = 17;
    public static int constantI9 = 7;
    public static int constantIa = 15;
    public static int constantIb = 69;
    public static int constantJ = 3;
    public static int constantJ0 = 6;
    public static int constantJ1 = 27;
    public static int constantJ2 = 23;
    public static int constantJ4 = 5;
    public static int constantJ5;
    public static int constantJ6 = 7;
    public static int constantJ8 = 18;
    public static int constantJ9 = 8;
    public static int constantJa = 16;
    public static int constantJb = 70;
    public static int constantK = 4;
    public static int constantK0 = 7;
    public static int constantK1 = 28;
    public static int constantK2 = 24;
    public static int constantK5 = 1;
    public static int constantK6 = 10;
    public static int constantK8 = 19;
    public static int constantK9 = 9;
    public static int constantKa = 17;
    public static int constantKb = 71;
    public static int constantL = 5;
    public static int constantL0 = 8;
    public static int constantL1 = 29;
    public static int constantL2 = 25;
    public static int constantL4;
    public static int constantL6 = 11;
    public static int constantL8 = 20;
    public static int constantL9 = 10;
    public static int constantLa = 18;
    public static int constantLb = 72;
    public static int constantM = 6;
    public static int constantM0 = 9;
    public static int constantM1 = 30;
    public static int constantM2 = 26;
    public static int constantM4 = 2;
    public static int constantM5;
    public static int constantM6 = 12;
    public static int constantM8 = 21;
    public static int constantM9 = 11;
    public static int constantMa = 19;
    public static int constantMb = 73;
    public static int constantN = 7;
    public static int constantN0 = 10;
    public static int constantN1 = 31;
    public static int constantN2 = 27;
    public static int constantN3;
    public static int constantN4 = 4;
    public static int constantN5 = 1;
    public static int constantN6 = 13;
    public static int constantN8 = 22;
    public static int constantN9 = 12;
    public static int constantNa = 20;
    public static int constantNb = 74;
    public static int constantO = 8;
    public static int constantO0 = 11;
    public static int constantO1 = 32;
    public static int constantO2 = 28;
    public static int constantO3 = 1;
    public static int constantO4 = 7;
    public static int constantO6 = 14;
    public static int constantO7;
    public static int constantO8 = 23;
    public static int constantO9 = 13;
    public static int constantOa = 21;
    public static int constantP = 9;
    public static int constantP0 = 12;
    public static int constantP1 = 33;
    public static int constantP2 = 29;
    public static int constantP3 = 2;
    public static int constantP5;
    public static int constantP6 = 15;
    public static int constantP8 = 24;
    public static int constantP9 = 14;
    public static int constantPa = 22;
    public static int constantPb;
    public static int constantQ = 10;
    public static int constantQ0 = 13;
    public static int constantQ1 = 34;
    public static int constantQ4 = 1;
    public static int constantQ5 = 1;
    public static int constantQ6 = 17;
    public static int constantQ8 = 25;
    public static int constantQ9 = 15;
    public static int constantQa = 23;
    /**
     * Follows constantPb, which reads 0 by default; the run goes on to constantRb at 2 and starts
     * again at constantUb with 0, up to constantZb at 5. As a result 0, 1 and 2 each appear twice
     * among these names, for example 1 in both constantQb and constantVb.
     */
    public static int constantQb = 1;
    public static int constantR = 11;
    public static int constantR0 = 14;
    public static int constantR1 = 35;
    public static int constantR2;
    public static int constantR4 = 2;
    public static int constantR6 = 18;
    public static int constantR8 = 26;
    public static int constantR9 = 16;
    public static int constantRa = 24;
    public static int constantRb = 2;
    public static int constantS = 12;
    public static int constantS0 = 15;
    public static int constantS1 = 36;
    public static int constantS2 = 1;
    /**
     * constantN3 and constantS3 both read 0 by default, and each begins a short run: constantO3 is
     * 1 and constantP3 is 2, then constantT3 is 1 up to constantW3 at 4. The value 1 is thus held
     * by both constantO3 and constantT3.
     */
    public static int constantS3;
    public static int constantS4 = 3;
    public static int constantS5;
    public static int constantS6 = 21;
    public static int constantS7;
    public static int constantS8 = 27;
    public static int constantS9 = 17;
    public static int constantSa = 25;
    public static int constantT = 13;
    public static int constantT0 = 16;
    public static int constantT1 = 37;
    public static int constantT3 = 1;
    public static int constantT4 = 4;
    public static int constantT5 = 1;
    public static int constantT6 = 23;
    public static int constantT8 = 28;
    public static int constantT9 = 18;
    public static int constantTa = 26;
    public static int constantU = 14;
    public static int constantU0 = 17;
    public static int constantU1 = 39;
    public static int constantU3 = 2;
    public static int constantU4 = 5;
    public static int constantU5 = 2;
    public static int constantU7;
    public static int constantU8 = 29;
    public static int constantU9 = 19;
    public static int constantUa = 27;
    public static int constantUb;
    public static int constantV = 15;
    public static int constantV0 = 18;
    public static int constantV1 = 40;
    public static int constantV3 = 3;
    public static int constantV4 = 7;
    public static int constantV5 = 3;
    public static int constantV6 = 6;
    public static int constantV8 = 30;
    public static int constantV9 = 20;
    public static int constantVa = 28;
    public static int constantVb = 1;
    public static int constantW = 16;
    public static int constantW0 = 19;
    public static int constantW1 = 41;
    public static int constantW3 = 4;
    public static int constantW4 = 8;
    public static int constantW5 = 4;
    public static int constantW6 = 8;
    public static int constantW7;
    public static int constantW8 = 31;
    public static int constantW9 = 21;
    public static int constantWa = 29;
    public static int constantWb = 2;
    public static int constantX = 17;
    public static int constantX0 = 20;
    public static int constantX4 = 9;
    public static int constantX5 = 5;
    public static int constantX6 = 10;
    public static int constantX8 = 32;
    public static int constantX9 = 22;
    public static int constantXa = 30;
    public static int constantXb = 3;
    public static int constantY = 18;
    public static int constantY0 = 21;
    public static int constantY4 = 10;
    public static int constantY5 = 6;
    public static int constantY6 = 11;
    public static int constantY8 = 33;
    public static int constantY9 = 23;
    public static int constantYa = 31;
    public static int constantYb = 4;
    public static int constantZ = 19;
    public static int constantZ0 = 22;
    public static int constantZ1;
    public static int constantZ6 = 13;
    public static int constantZ8 = 34;
    public static int constantZ9 = 24;
    public static int constantZa = 32;
    public static int constantZb = 5;
    /**
     * Java names are case-sensitive, so this field and constantA0 are separate fields that differ
     * only in the case of one letter: this one holds 20, and constantA0 holds the default 0. It
     * also shares the value 20 with constantX0.
     */
    public static int constanta0 = 20;
    public static int constanta1 = 24;
    public static int constanta2 = 1;
    /**
     * constanta4, constanta5, constanta6 and constanta8 are declared without initialisers here and
     * below, so all four read 0; constanta9 is the next of these names with a literal, 35.
     */
    public static int constanta4;
    public static int constanta5;
    public static int constanta6;
    public static int constanta8;
    public static int constanta9 = 35;
    public static int constantaa = 25;
    public static int constantab = 33;
    public static int constantac = 6;
    public static int constantb0 = 21;
    public static int constantb2 = 2;
    public static int constantb4 = 1;
    public static int constantb5 = 1;
    public static int constantb6 = 1;
    public static int constantb7;
    public static int constantb8 = 1;
    public static int constantb9 = 36;
    public static int constantba = 26;
    public static int constantbb = 34;
    public static int constantbc = 7;
    public static int constantc0 = 22;
    public static int constantc2 = 3;
    public static int constantc4 = 2;
    public static int constantc5 = 2;
    public static int constantc6 = 2;
    public static int constantc7 = 1;
    public static int constantc8 = 2;
    public static int constantc9 = 37;
    public static int constantcb = 35;
    public static int constantcc = 8;
    public static int constantd0 = 23;
    public static int constantd2 = 4;
    public static int constantd4 = 3;
    public static int constantd5 = 3;
    public static int constantd6 = 3;
    public static int constantd7 = 2;
    public static int constantd8 = 3;
    public static int constantd9 = 38;
    public static int constantda;
    public static int constantdb = 36;
    public static int constante0 = 24;
    public static int constante1 = 3;
    public static int constante4 = 4;
    public static int constante5 = 4;
    public static int constante6 = 4;
    public static int constante7 = 3;
    public static int constante8 = 4;
    public static int constantea = 1;
    public static int constanteb = 37;
    public static int constantf0 = 25;
    public static int constantf2;
    public static int constantf4 = 5;
    public static int constantf5 = 5;
    public static int constantf7 = 4;
    public static int constantf8 = 5;
    public static int constantfa = 2;
    public static int constantfb = 38;
    public static int constantg0 = 26;
    public static int constantg1;
    public static int constantg2 = 1;
    public static int constantg3;
    public static int constantg4 = 6;
    public static int constantg5 = 6;
    public static int constantg6;
    public static int constantg7 = 5;
    public static int constantg8 = 6;
    public static int constantg9;
    public static int constantga = 3;
    public static int constantgb = 39;
    public static int constanth0 = 27;
    public static int constanth3 = 1;
    public static int constanth5 = 7;
    public static int constanth6 = 1;
    public static int constanth7 = 6;
    public static int constanth8 = 7;
    public static int constanth9 = 1;
    public static int constantha = 4;
    public static int constanthb = 40;
    public static int constanti2;
    public static int constanti4;
    public static int constanti5 = 8;
    public static int constanti6 = 2;
    public static int constanti7 = 7;
    public static int constanti8 = 8;
    public static int constanti9 = 2;
    public static int constantia = 5;
    public static int constantib = 41;
    public static int constantj0 = 1;
    public static int constantj1;
    public static int constantj2 = 1;
    public static int constantj4 = 1;
    public static int constantj5 = 9;
    public static int constantj7 = 8;
    public static int constantj8 = 9;
    public static int constantj9 = 3;
    public static int constantja = 6;
    public static int constantjb = 42;
    public static int constantk0 = 2;
    public static int constantk1 = 1;
    public static int constantk2 = 2;
    public static int constantk3;
    public static int constantk4 = 2;
    public static int constantk7 = 10;
    public static int constantk9 = 4;
    public static int constantka = 7;
    public static int constantkb = 43;
    /**
     * Reads 0 by default; constantm to constantt are written 1 to 8, one higher per letter, and
     * constantw to constanty later repeat 0 to 2, so those small values are held twice.
     */
    public static int constantl;
    public static int constantl0 = 3;
    public static int constantl1 = 3;
    public static int constantl4 = 3;
    public static int constantl5;
    public static int constantl6;
    public static int constantl7 = 11;
    public static int constantl9 = 5;
    public static int constantla = 8;
    public static int constantlb = 44;
    public static int constantm = 1;
    public static int constantm0 = 4;
    public static int constantm1 = 4;
    public static int constantm2;
    public static int constantm4 = 4;
    public static int constantm5 = 1;
    public static int constantm6 = 1;
    public static int constantm7 = 12;
    public static int constantm8 = 2;
    public static int constantm9 = 6;
    public static int constantma = 9;
    public static int constantmb = 45;
    public static int constantn = 2;
    public static int constantn0 = 5;
    public static int constantn1 = 5;
    public static int constantn2 = 1;
    public static int constantn3;
    public static int constantn4 = 5;
    public static int constantn5 = 2;
    public static int constantn6 = 2;
    public static int constantn7 = 13;
    public static int constantn8 = 3;
    public static int constantn9 = 7;
    public static int constantna = 10;
    public static int constantnb = 46;
    public static int constanto = 3;
    public static int constanto0 = 6;
    public static int constanto1 = 6;
    public static int constanto2 = 2;
    public static int constanto3 = 1;
    public static int constanto4 = 6;
    public static int constanto5 = 3;
    public static int constanto6 = 3;
    public static int constanto7 = 14;
    public static int constanto8 = 4;
    public static int constanto9 = 8;
    public static int constantoa = 12;
    public static int constantob = 47;
    public static int constantp = 4;
    public static int constantp0 = 7;
    public static int constantp1 = 7;
    public static int constantp2 = 3;
    public static int constantp4 = 7;
    public static int constantp5 = 4;
    public static int constantp6 = 4;
    public static int constantp7 = 15;
    public static int constantp8 = 5;
    public static int constantp9 = 9;
    public static int constantpa = 14;
    public static int constantpb = 48;
    public static int constantq = 5;
    public static int constantq0 = 8;
    public static int constantq1 = 8;
    public static int constantq2 = 4;
    public static int constantq4 = 8;
    public static int constantq5 = 5;
    public static int constantq7 = 16;
    public static int constantq8 = 6;
    public static int constantqb = 49;
    public static int constantr = 6;
    public static int constantr0 = 9;
    public static int constantr1 = 9;
    public static int constantr2 = 5;
    public static int constantr4 = 9;
    public static int constantr5 = 6;
    public static int constantr7 = 17;
    public static int constantra;
    public static int constantrb = 50;
    public static int constants = 7;
    public static int constants0 = 10;
    public static int constants1 = 10;
    public static int constants2 = 6;
    public static int constants3;
    public static int constants4 = 10;
    public static int constants5 = 7;
    public static int constants7 = 18;
    public static int constants8;
    public static int constantsb = 51;
    public static int constantt = 8;
    public static int constantt0 = 11;
    public static int constantt1 = 11;
    public static int constantt2 = 7;
    public static int constantt3 = 1;
    public static int constantt4 = 11;
    public static int constantt5 = 11;
    public static int constantt7 = 19;
    public static int constantt8 = 2;
    public static int constantta;
    public static int constanttb = 52;
    public static int constantu0 = 12;
    public static int constantu1 = 12;
    public static int constantu2 = 8;
    public static int constantu3 = 2;
    public static int constantu4 = 12;
    public static int constantu5 = 12;
    public static int constantu7 = 20;
    public static int constantu8 = 3;
    public static int constantua = 1;
    public static int constantub = 53;
    public static int constantv0 = 13;
    public static int constantv1 = 13;
    public static int constantv2 = 9;
    public static int constantv4 = 13;
    public static int constantv7 = 21;
    public static int constantv8 = 4;
    public static int constantv9;
    public static int constantva = 2;
    public static int constantvb = 54;
    public static int constantw;
    public static int constantw0 = 14;
    public static int constantw1 = 14;
    public static int constantw2 = 10;
    public static int constantw4 = 14;
    public static int constantw5;
    public static int constantw7 = 22;
    public static int constantw8 = 5;
    public static int constantwa = 3;
    public static int constantwb = 55;
    public static int constantx = 1;
    public static int constantx0 = 15;
    public static int constantx1 = 15;
    public static int constantx2 = 11;
    public static int constantx4 = 15;
    public static int constantx5 = 1;
    public static int constantx7 = 23;
    public static int constantx8 = 6;
    public static int constantxa = 4;
    public static int constantxb = 56;
    public static int constanty = 2;
    public static int constanty1 = 16;
    public static int constanty2 = 12;
    public static int constanty4 = 16;
    public static int constanty5 = 2;
    public static int constanty7 = 24;
    public static int constanty8 = 7;
    public static int constantya = 5;
    public static int constantyb = 57;
    public static int constantz1 = 17;
    public static int constantz2 = 13;
    public static int constantz4 = 17;
    public static int constantz5 = 3;
    public static int constantz7 = 25;
    public static int constantz8 = 8;
    public static int constantza = 6;
    public static int constantzb = 58;
    /**
     * Holds 29 entries in ascending order, valid indexes 0 to 28; index 29 or above, or any
     * negative index, throws ArrayIndexOutOfBoundsException. The largest entry, 2130971170, is
     * 16512477 below Integer.MAX_VALUE, so every value fits an int. Assigning a new array to the
     * field later does not change arrays that code already holds a reference to.
     */
    public static int[] idArraya = {2130968690, 2130968697, 2130968698, 2130969035, 2130969036, 2130969037, 2130969038,
            2130969039, 2130969040, 2130969721, 2130969757, 2130969758, 2130969811, 2130969987, 2130969995, 2130970002,
            2130970003, 2130970012, 2130970054, 2130970120, 2130970261, 2130970451, 2130970536, 2130970558, 2130970559,
            2130970734, 2130970739, 2130971153, 2130971170};
    /**
     * Single entry, so 0 is its only valid index. Its value 16842931 also begins idArraya3,
     * idArrayL3 and idArraya7, but each initialiser builds its own array, so a write to
     * idArrayb[0] changes none of those.
     */
    public static int[] idArrayb = {16842931};
    /**
     * One entry, 16843071, which also begins idArrayd1 and occurs in idArrayV2, idArrayW2 and
     * idArrayY2; these are all independent arrays, so changing one updates none of the others.
     */
    public static int[] idArrayc = {16843071};
    /**
     * Zero-length: any index, even 0, throws ArrayIndexOutOfBoundsException, and a for-each loop
     * over it runs zero times. Code that reads element 0 of such an array must check its length
     * first.
     */
    public static int[] idArrayd = new int[0];
    /**
     * Six entries; five of them, 2130968690, 2130968697, 2130969987, 2130970739 and 2130971170,
     * also occur in idArraya, and only 2130968915 at index 2 does not.
     */
    public static int[] idArraye = {2130968690, 2130968697, 2130968915, 2130969987, 2130970739, 2130971170};
    public static int[] idArrayf = {2130969856, 2130970062};
    /**
     * Eight entries: 16842994 from the lower band at index 0, then seven ascending upper-band
     * values. 16842994 also occurs in idArrayz9 and idArrayjc.
     */
    public static int[] idArrayg = {16842994, 2130968792, 2130968797, 2130970244, 2130970245, 2130970447, 2130970654,
            2130970665};
    /**
     * Holds the same six values in the same order as idArrays9, yet it is a separate array:
     * idArrayh == idArrays9 is false while java.util.Arrays.equals on the two is true. For the two
     * to stay alike, an edit to one has to be made to the other as well.
     */
    public static int[] idArrayh = {16843036, 16843156, 16843157, 16843158, 16843532, 16843533};
    /**
     * Two entries. Its second, 16843161, is also the first entry of idArrayj and the only entry of
     * idArrayt9, so the three arrays hold it at indexes 1, 0 and 0.
     */
    public static int[] idArrayi = {16842960, 16843161};
    public static int[] idArrayj = {16843161, 16843849, 16843850, 16843851};
    /**
     * Nine entries: three lower-band values at indexes 0 to 2, then six upper-band ones. Index 3
     * holds 2130969811, which also sits at index 12 of idArraya and occurs in idArrayy0,
     * idArrayd3, idArraye3, idArrayi3, idArrayh4, idArrayF6, idArraya7, idArrayX7 and idArrayf9.
     */
    public static int[] idArrayk = {16842964, 16843919, 16844096, 2130969811, 2130969860, 2130970231, 2130970232,
            2130970233, 2130970721};
    /**
     * Four entries in two adjacent pairs, 2130970708 and 2130970709 at indexes 0 and 1, then
     * 2130970714 and 2130970715 at 2 and 3. The values between the pairs are absent, so an index
     * cannot be worked out from a value by subtraction.
     */
    public static int[] idArrayu = {2130970708, 2130970709, 2130970714, 2130970715};
    /**
     * Three consecutive values, so the entry at index k equals 2130970227 + k for k from 0 to 2.
     * idArrayp3, idArrayY3, idArrayt6, idArrayy6 and idArraye9 are unbroken runs of the same kind.
     */
    public static int[] idArrayv = {2130970227, 2130970228, 2130970229};
    /**
     * A second zero-length array, separate from idArrayd: idArrayz == idArrayd is false even
     * though both have length 0.
     */
    public static int[] idArrayz = new int[0];
    public static int[] idArrayA = {16843033, 2130970693, 2130971149, 2130971151};
    /**
     * Four entries, one from the lower band and three from the upper. The upper three, 2130971142
     * to 2130971144, are consecutive, whereas those of idArrayA, 2130970693, 2130971149 and
     * 2130971151, are not.
     */
    public static int[] idArrayB = {16843074, 2130971142, 2130971143, 2130971144};
    /**
     * Seven entries, all from the lower band. Its first, 16842804, also begins idArrayD,
     * idArrayi1, idArrayX7, idArrayY7, idArrayOb, idArrayTb and idArrayf6.
     */
    public static int[] idArrayC = {16842804, 16843117, 16843118, 16843119, 16843120, 16843666, 16843667};
    /**
     * Holds 22 entries, indexes 0 to 21. Its values at indexes 16, 17, 20 and 21, namely
     * 2130969947, 2130969956, 2130971031 and 2130971103, are also the last four entries of
     * idArrayca, so an edit to that group has to be made in both arrays for them to keep matching.
     */
    public static int[] idArrayD = {16842804, 2130968683, 2130968684, 2130968685, 2130968686, 2130968687, 2130969785,
            2130969787, 2130969788, 2130969790, 2130969792, 2130969793, 2130969794, 2130969795, 2130969815, 2130969908,
            2130969947, 2130969956, 2130970153, 2130970235, 2130971031, 2130971103};
    /**
     * Holds 127 entries, indexes 0 to 126: two lower-band values, then 125 upper-band values in
     * ascending order. The values are not contiguous, so position cannot be derived from value:
     * counting from 2130968584 at index 2 would place 2130968597 at 2130968597 - 2130968584 + 2 =
     * 15, but 2130968596 is absent, so it sits at 14.
     */
    public static int[] idArrayE = {16842839, 16842926, 2130968584, 2130968585, 2130968586, 2130968587, 2130968588,
            2130968589, 2130968590, 2130968591, 2130968592, 2130968593, 2130968594, 2130968595, 2130968597, 2130968599,
            2130968600, 2130968601, 2130968602, 2130968603, 2130968604, 2130968605, 2130968606, 2130968607, 2130968608,
            2130968609, 2130968610, 2130968611, 2130968612, 2130968613, 2130968614, 2130968615, 2130968616, 2130968617,
            2130968623, 2130968627, 2130968628, 2130968629, 2130968630, 2130968681, 2130968752, 2130968781, 2130968783,
            2130968784, 2130968785, 2130968787, 2130968801, 2130968802, 2130968838, 2130968857, 2130968940, 2130968941,
            2130968942, 2130968946, 2130968947, 2130968948, 2130968949, 2130968975, 2130968977, 2130968999, 2130969055,
            2130969745, 2130969750, 2130969751, 2130969762, 2130969769, 2130969800, 2130969801, 2130969806, 2130969807,
            2130969809, 2130970002, 2130970045, 2130970239, 2130970240, 2130970241, 2130970242, 2130970246, 2130970247,
            2130970248, 2130970249, 2130970250, 2130970251, 2130970252, 2130970253, 2130970254, 2130970503, 2130970507,
            2130970508, 2130970535, 2130970537, 2130970570, 2130970572, 2130970573, 2130970574, 2130970612, 2130970618,
            2130970622, 2130970623, 2130970680, 2130970682, 2130970994, 2130971066, 2130971068, 2130971069, 2130971070,
            2130971072, 2130971073, 2130971074, 2130971075, 2130971090, 2130971091, 2130971177, 2130971178, 2130971180,
            2130971181, 2130971245, 2130971269, 2130971270, 2130971271, 2130971273, 2130971274, 2130971275, 2130971276,
            2130971277, 2130971278, 2130971279};
    /**
     * Holds 28 entries, all from the upper band. From index 2 the run 2130968701 to 2130968718
     * steps by one except that 2130968707 is absent, so 2130968708 sits at index 8 rather than at
     * 2130968708 - 2130968701 + 2 = 9.
     */
    public static int[] idArrayF = {2130968679, 2130968691, 2130968701, 2130968702, 2130968703, 2130968704, 2130968705,
            2130968706, 2130968708, 2130968709, 2130968710, 2130968711, 2130968712, 2130968713, 2130968714, 2130968715,
            2130968716, 2130968717, 2130968718, 2130970008, 2130970009, 2130970152, 2130970344, 2130970350, 2130970462,
            2130970472, 2130971243, 2130971244};
    /**
     * Holds 16 entries, one lower-band value at index 0 and fifteen upper-band ones; the last
     * three, 2130971261 to 2130971263, are consecutive.
     */
    public static int[] idArrayi0 = {16843065, 2130969992, 2130970053, 2130970056, 2130970061, 2130970381, 2130970644,
            2130970646, 2130971191, 2130971194, 2130971209, 2130971253, 2130971259, 2130971261, 2130971262, 2130971263};
    /**
     * Holds 17 entries. Indexes 3 to 9 form the unbroken run 2130969889 to 2130969895, so within
     * that stretch the entry at index k is 2130969886 + k.
     */
    public static int[] idArrayy0 = {2130968625, 2130968699, 2130969811, 2130969889, 2130969890, 2130969891, 2130969892,
            2130969893, 2130969894, 2130969895, 2130969996, 2130970374, 2130970450, 2130970493, 2130970495, 2130970496,
            2130970588};
    public static int[] idArrayz0 = {16843072, 2130969005, 2130970113, 2130970630, 2130970638};
    /**
     * Holds 25 entries, three lower-band and 22 upper-band. The run from 2130968734 to 2130968744
     * lacks 2130968740, which is the single entry of idArrayV7.
     */
    public static int[] idArrayC0 = {16843039, 16843040, 16843840, 2130968699, 2130968734, 2130968735, 2130968736,
            2130968737, 2130968738, 2130968739, 2130968741, 2130968742, 2130968743, 2130968744, 2130969969, 2130970284,
            2130970285, 2130970286, 2130970493, 2130970495, 2130970496, 2130970501, 2130970630, 2130970638, 2130970643};
    public static int[] idArrayb1 = {2130968634};
    public static int[] idArrayc1 = {2130970568, 2130970641};
    /**
     * Holds 13 entries. Its tail 2130969044, 2130969045, 2130969047, 2130969048 and 2130969050
     * leaves out 2130969046 and 2130969049, both of which idArrayk8 contains.
     */
    public static int[] idArrayd1 = {16843071, 16843072, 2130968812, 2130968813, 2130968814, 2130968816, 2130968817,
            2130968818, 2130969044, 2130969045, 2130969047, 2130969048, 2130969050};
    /**
     * Eleven consecutive values, so the entry at index k equals 2130968820 + k for k from 0 to 10,
     * and its length equals 2130968830 - 2130968820 + 1.
     */
    public static int[] idArrayf1 = {2130968820, 2130968821, 2130968822, 2130968823, 2130968824, 2130968825, 2130968826,
            2130968827, 2130968828, 2130968829, 2130968830};
    public static int[] idArrayh1 = {16843016, 2130968835, 2130968836, 2130968837};
    /**
     * Holds 42 entries: seven from the lower band at indexes 0 to 6, then 35 from the upper band
     * in ascending order.
     */
    public static int[] idArrayi1 = {16842804, 16842901, 16842904, 16842923, 16843039, 16843087, 16843237, 2130968847,
            2130968848, 2130968852, 2130968853, 2130968864, 2130968865, 2130968866, 2130968868, 2130968870, 2130968872,
            2130968874, 2130968875, 2130968876, 2130968877, 2130968882, 2130968883, 2130968884, 2130968886, 2130968907,
            2130968908, 2130968909, 2130968910, 2130968911, 2130968912, 2130968914, 2130969841, 2130969993, 2130970016,
            2130970027, 2130970592, 2130970630, 2130970638, 2130970649, 2130971093, 2130971109};
    public static int[] idArrayX1 = {2130968841, 2130968878, 2130968879, 2130968880, 2130970627, 2130970666, 2130970668};
    public static int[] idArrayY1 = {2130970052, 2130970055, 2130970057, 2130970059, 2130970060};
    public static int[] idArraye2 = {2130968903, 2130968906};
    public static int[] idArrayh2 = {2130968904, 2130970318, 2130970628};
    /**
     * Holds 30 entries. Indexes 6 to 16 form the unbroken run 2130969867 to 2130969877, eleven
     * values in all, while the entries outside that run have gaps between them.
     */
    public static int[] idArrayl2 = {2130968924, 2130968925, 2130968928, 2130968929, 2130968930, 2130969051, 2130969867,
            2130969868, 2130969869, 2130969870, 2130969871, 2130969872, 2130969873, 2130969874, 2130969875, 2130969876,
            2130969877, 2130969888, 2130969960, 2130970349, 2130970600, 2130970602, 2130970722, 2130970734, 2130971153,
            2130971156, 2130971157, 2130971166, 2130971169, 2130971175};
    public static int[] idArrayQ2 = {2130970163, 2130970164};
    /**
     * Five entries. Index 2 holds 16844359, the largest lower-band value in any array here; the
     * upper-band values 2130968635 and 2130970145 follow it.
     */
    public static int[] idArrayT2 = {16843173, 16843551, 16844359, 2130968635, 2130970145};
    public static int[] idArrayU2 = {16843015, 2130968788, 2130968807, 2130968808};
    /**
     * Shares most of its entries with idArrayY2, but the two differ: this array holds 2130970183,
     * 2130970206, 2130970563, 2130970564, 2130971212 and 2130971250, which idArrayY2 lacks.
     */
    public static int[] idArrayV2 = {16842948, 16842960, 16842972, 16842996, 16842997, 16842999, 16843000, 16843001,
            16843002, 16843039, 16843040, 16843071, 16843072, 16843551, 16843552, 16843553, 16843554, 16843555,
            16843556, 16843557, 16843558, 16843559, 16843560, 16843701, 16843702, 16843770, 16843840, 2130968662,
            2130968665, 2130968725, 2130968726, 2130968727, 2130968832, 2130969012, 2130969013, 2130969784, 2130969926,
            2130969927, 2130969928, 2130969929, 2130969930, 2130969931, 2130969932, 2130969933, 2130969934, 2130969935,
            2130969936, 2130969937, 2130969938, 2130969940, 2130969941, 2130969942, 2130969943, 2130969944, 2130969974,
            2130970165, 2130970166, 2130970167, 2130970168, 2130970169, 2130970170, 2130970171, 2130970172, 2130970173,
            2130970174, 2130970175, 2130970176, 2130970177, 2130970178, 2130970179, 2130970180, 2130970181, 2130970182,
            2130970183, 2130970184, 2130970185, 2130970186, 2130970187, 2130970188, 2130970189, 2130970190, 2130970191,
            2130970192, 2130970193, 2130970194, 2130970195, 2130970196, 2130970197, 2130970198, 2130970199, 2130970200,
            2130970201, 2130970202, 2130970203, 2130970204, 2130970205, 2130970206, 2130970207, 2130970208, 2130970209,
            2130970210, 2130970212, 2130970213, 2130970214, 2130970215, 2130970216, 2130970217, 2130970218, 2130970219,
            2130970220, 2130970224, 2130970230, 2130970435, 2130970442, 2130970514, 2130970524, 2130970532, 2130970563,
            2130970564, 2130970565, 2130971212, 2130971214, 2130971216, 2130971250};
    /**
     * Begins with the same 16842948 as idArrayV2 and idArrayY2, but adds the run 16842965 to
     * 16842969 at indexes 1 to 5, and it ends with 2130970224, 2130970225 and 2130970230, where
     * idArrayV2 has no 2130970225.
     */
    public static int[] idArrayW2 = {16842948, 16842965, 16842966, 16842967, 16842968, 16842969, 16842972, 16842996,
            16842997, 16842998, 16842999, 16843000, 16843001, 16843002, 16843039, 16843040, 16843071, 16843072,
            16843699, 16843700, 16843701, 16843702, 16843840, 16844091, 16844092, 2130968725, 2130968726, 2130968727,
            2130968832, 2130968892, 2130968893, 2130968894, 2130968895, 2130968896, 2130969009, 2130969012, 2130969013,
            2130969926, 2130969927, 2130969928, 2130969929, 2130969930, 2130969931, 2130969932, 2130969933, 2130969934,
            2130969935, 2130969936, 2130969937, 2130969938, 2130969940, 2130969941, 2130969942, 2130969943, 2130969944,
            2130969974, 2130970157, 2130970165, 2130970166, 2130970167, 2130970168, 2130970169, 2130970170, 2130970171,
            2130970172, 2130970173, 2130970174, 2130970175, 2130970176, 2130970177, 2130970178, 2130970179, 2130970180,
            2130970181, 2130970182, 2130970183, 2130970184, 2130970185, 2130970186, 2130970187, 2130970188, 2130970189,
            2130970190, 2130970191, 2130970192, 2130970193, 2130970194, 2130970195, 2130970196, 2130970197, 2130970198,
            2130970199, 2130970200, 2130970201, 2130970202, 2130970203, 2130970204, 2130970205, 2130970206, 2130970207,
            2130970208, 2130970209, 2130970210, 2130970212, 2130970213, 2130970214, 2130970215, 2130970216, 2130970217,
            2130970218, 2130970219, 2130970220, 2130970224, 2130970225, 2130970230};
    public static int[] idArrayX2 = {2130969032, 2130970530};
    /**
     * Holds 16843189, 16843190, 2130969008 and 2130969743, none of which idArrayV2 contains; in
     * its long run from 2130970165 it skips 2130970183 and 2130970206.
     */
    public static int[] idArrayY2 = {16842948, 16842960, 16842972, 16842996, 16842997, 16842999, 16843000, 16843001,
            16843002, 16843039, 16843040, 16843071, 16843072, 16843189, 16843190, 16843551, 16843552, 16843553,
            16843554, 16843555, 16843556, 16843557, 16843558, 16843559, 16843560, 16843701, 16843702, 16843770,
            16843840, 2130968662, 2130968665, 2130968725, 2130968726, 2130968727, 2130968832, 2130969008, 2130969012,
            2130969013, 2130969743, 2130969784, 2130969926, 2130969927, 2130969928, 2130969929, 2130969930, 2130969931,
            2130969932, 2130969933, 2130969934, 2130969935, 2130969936, 2130969937, 2130969938, 2130969940, 2130969941,
            2130969942, 2130969943, 2130969944, 2130969974, 2130970165, 2130970166, 2130970167, 2130970168, 2130970169,
            2130970170, 2130970171, 2130970172, 2130970173, 2130970174, 2130970175, 2130970176, 2130970177, 2130970178,
            2130970179, 2130970180, 2130970181, 2130970182, 2130970184, 2130970185, 2130970186, 2130970187, 2130970188,
            2130970189, 2130970190, 2130970191, 2130970192, 2130970193, 2130970194, 2130970195, 2130970196, 2130970197,
            2130970198, 2130970199, 2130970200, 2130970201, 2130970202, 2130970203, 2130970204, 2130970205, 2130970207,
            2130970208, 2130970209, 2130970210, 2130970212, 2130970213, 2130970214, 2130970215, 2130970216, 2130970217,
            2130970218, 2130970219, 2130970220, 2130970224, 2130970230, 2130970435, 2130970442, 2130970514, 2130970524,
            2130970532, 2130970565, 2130971214, 2130971216};
    public static int[] idArrayZ2 = {2130970143, 2130970720};
    /**
     * Seven entries: 16842931 at index 0, then the consecutive 2130970160 to 2130970162 at indexes
     * 1 to 3, then 2130970211, 2130970222 and 2130970223.
     */
    public static int[] idArraya3 = {16842931, 2130970160, 2130970161, 2130970162, 2130970211, 2130970222, 2130970223};
    public static int[] idArrayb3 = {2130968678, 2130969714, 2130969715, 2130969716, 2130969718, 2130969719, 2130969720,
            2130969722, 2130969723, 2130969724, 2130970377};
    public static int[] idArrayc3 = {2130968671, 2130968672, 2130968723, 2130968939, 2130969791, 2130969968, 2130970679,
            2130971123};
    public static int[] idArrayd3 = {2130969811};
    public static int[] idArraye3 = {2130968923, 2130969811, 2130969879, 2130969880, 2130969993, 2130970649, 2130970655};
    public static int[] idArrayf3 = {2130968732, 2130968733};
    public static int[] idArrayi3 = {16842766, 2130968699, 2130968700, 2130968748, 2130969811, 2130969841, 2130969896,
            2130969897, 2130969993, 2130970010, 2130970348, 2130970556, 2130970592, 2130970630, 2130970638, 2130970649,
            2130971234};
    public static int[] idArrayj3 = {2130968732};
    public static int[] idArrayl3 = {2130968699};
    public static int[] idArraym3 = {2130970004, 2130970236};
    public static int[] idArrayp3 = {2130969948, 2130969949, 2130969950, 2130969951, 2130969952, 2130969953, 2130969954};
    public static int[] idArrayq3 = {16844082, 16844083, 16844095, 16844143, 16844144, 2130969946, 2130969955,
            2130969956, 2130969957, 2130971221};
    public static int[] idArrayr3 = {16843017, 16843264, 2130969963};
    public static int[] idArrayv3 = {16842755, 16842960, 16842961};
    public static int[] idArrayw3 = {16842755, 16842961};
    public static int[] idArrayx3 = {16843165, 16843166, 16843169, 16843170, 16843171, 16843172, 16843265, 16843275,
            16844048, 16844049, 16844050, 16844051};
    public static int[] idArrayy3 = {16843173, 16844052};
    public static int[] idArrayz3 = {2130968637, 2130968745, 2130968776, 2130969054, 2130969709, 2130970046, 2130970047,
            2130970048, 2130970049, 2130970491, 2130970594, 2130970595, 2130970597, 2130971252};
    public static int[] idArrayA3 = {2130970284, 2130970285, 2130970286, 2130970493, 2130970495, 2130970496, 2130970499,
            2130970501};
    /**
     * Holds 19 entries: the run 16843551 to 16843560 at indexes 0 to 9, then 16843770 and
     * 16843840, then seven upper-band values ending in 2130971214 and 2130971216.
     */
    public static int[] idArrayE3 = {16843551, 16843552, 16843553, 16843554, 16843555, 16843556, 16843557, 16843558,
            16843559, 16843560, 16843770, 16843840, 2130969713, 2130969965, 2130970435, 2130970443, 2130971212,
            2130971214, 2130971216};
    /**
     * Holds 21 entries. Its first 16 match those of idArrayH3 and only the last five differ: here
     * they are 2130971255 to 2130971258 and then 2130971260, so index 16 holds 2130971255.
     */
    public static int[] idArrayF3 = {16843551, 16843554, 16843555, 16843556, 16843557, 16843558, 16843559, 16843560,
            16843770, 16843840, 2130969713, 2130969965, 2130970435, 2130970443, 2130971214, 2130971216, 2130971255,
            2130971256, 2130971257, 2130971258, 2130971260};
    public static int[] idArrayG3 = {2130969713, 2130969784, 2130969965, 2130970141, 2130970443, 2130970514, 2130970516,
            2130970519, 2130970520, 2130970521, 2130970669, 2130971214};
    /**
     * Also 21 entries; its last five are 2130971254 to 2130971258, one lower at the start than in
     * idArrayF3, so index 16 holds 2130971254 here. Reading the two arrays with the same index
     * therefore gives different values from index 16 onward.
     */
    public static int[] idArrayH3 = {16843551, 16843554, 16843555, 16843556, 16843557, 16843558, 16843559, 16843560,
            16843770, 16843840, 2130969713, 2130969965, 2130970435, 2130970443, 2130971214, 2130971216, 2130971254,
            2130971255, 2130971256, 2130971257, 2130971258};
    public static int[] idArrayI3 = {2130969965, 2130970443, 2130970444, 2130970445, 2130970474, 2130970476, 2130970477,
            2130971218, 2130971219, 2130971220, 2130971247, 2130971248, 2130971249};
    /**
     * Its long ascending run from 2130970165 skips 2130970199, going from 2130970198 straight to
     * 2130970200; that value is held by idArrayM7 instead.
     */
    public static int[] idArrayJ3 = {16842948, 16842996, 16842997, 16842999, 16843000, 16843001, 16843002, 16843701,
            16843702, 2130968725, 2130968726, 2130968727, 2130968832, 2130969012, 2130969013, 2130969974, 2130970165,
            2130970166, 2130970167, 2130970168, 2130970169, 2130970170, 2130970171, 2130970172, 2130970173, 2130970174,
            2130970175, 2130970176, 2130970177, 2130970178, 2130970179, 2130970180, 2130970181, 2130970182, 2130970183,
            2130970184, 2130970185, 2130970186, 2130970187, 2130970188, 2130970189, 2130970190, 2130970191, 2130970192,
            2130970193, 2130970194, 2130970195, 2130970196, 2130970197, 2130970198, 2130970200, 2130970201, 2130970202,
            2130970203, 2130970204, 2130970205, 2130970206, 2130970207, 2130970208, 2130970209, 2130970210, 2130970212,
            2130970213, 2130970214, 2130970215, 2130970216, 2130970217, 2130970218, 2130970219, 2130970220, 2130970224,
            2130970230, 2130970346, 2130970354, 2130970380, 2130970387};
    public static int[] idArrayK3 = {16842927, 16842948, 16843046, 16843047, 16843048, 2130969758, 2130969765,
            2130970356, 2130970647};
    public static int[] idArrayL3 = {16842931, 16842996, 16842997, 16843137};
    public static int[] idArrayM3 = {2130970051, 2130970058, 2130971208};
    public static int[] idArrayQ3 = {16843436, 16843437};
    public static int[] idArrayR3 = {2130969015, 2130969016, 2130969031, 2130970056, 2130970060};
    public static int[] idArrayX3 = {2130968692, 2130968693, 2130968694, 2130968695, 2130968699};
    public static int[] idArrayY3 = {2130970287, 2130970288, 2130970289, 2130970290, 2130970291, 2130970292};
    public static int[] idArrayZ3 = {16843296, 16843916, 2130969799, 2130970661, 2130970662, 2130970663, 2130970664};
    /**
     * Holds 22 entries: six from the lower band, then sixteen from the upper. Index 8 holds
     * 2130969064, the one value that the run in idArrayZ7 leaves out.
     */
    public static int[] idArrayh4 = {16842964, 16843191, 16843192, 16843193, 16843194, 16843237, 2130968699, 2130968700,
            2130969064, 2130969811, 2130970012, 2130970017, 2130970021, 2130970023, 2130970030, 2130970031, 2130970592,
            2130970630, 2130970638, 2130970725, 2130970726, 2130971174};
    /**
     * Six entries, and five of them, 16842766, 16843027, 2130970068, 2130970630 and 2130970638,
     * recur in idArrayK4; only 2130968800 at index 2 is not there.
     */
    public static int[] idArrayD4 = {16842766, 16843027, 2130968800, 2130970068, 2130970630, 2130970638};
    /**
     * Eight entries; apart from the five it shares with idArrayD4, it holds 2130968840, 2130970627
     * and 2130970668 at indexes 2, 4 and 7.
     */
    public static int[] idArrayK4 = {16842766, 16843027, 2130968840, 2130970068, 2130970627, 2130970630, 2130970638,
            2130970668};
    public static int[] idArrayP4 = {16843277, 2130968699, 2130969727, 2130969730, 2130969731, 2130969732, 2130970459,
            2130970571, 2130971285, 2130971286, 2130971287};
    public static int[] idArrayZ4 = {16843191, 16843192, 16843193, 16843194, 2130970110, 2130970124, 2130970125,
            2130970132, 2130970133, 2130970138};
    public static int[] idArrayk5 = {16843237, 2130968815, 2130968847, 2130968849, 2130968850, 2130968851, 2130968852,
            2130970592, 2130970630, 2130970638, 2130970710, 2130970725, 2130970726};
    public static int[] idArrayv5 = {16843015, 2130968788, 2130968791, 2130968793, 2130968794, 2130968807, 2130968831,
            2130968854, 2130969846, 2130969853, 2130971236};
    public static int[] idArrayG5 = {2130970712, 2130970713};
    public static int[] idArrayH5 = {2130969759, 2130969763, 2130969764, 2130969768, 2130970154};
    public static int[] idArrayI5 = {2130968807, 2130971236};
    public static int[] idArrayL5 = {2130970630, 2130970638};
    public static int[] idArrayO5 = {2130969725, 2130970724};
    public static int[] idArrayR5 = {2130971127, 2130971128, 2130971129, 2130971130, 2130971196, 2130971197, 2130971198};
    public static int[] idArrayZ5 = {16843958, 16844144, 16844159, 2130969956, 2130970235};
    public static int[] idArrayf6 = {16842804, 16844159, 2130970235};
    public static int[] idArrayj6 = {2130968699, 2130968905, 2130970142};
    public static int[] idArrayk6 = {2130970262, 2130970264, 2130970450, 2130970735, 2130971155};
    public static int[] idArrayq6 = {16842766, 16842960, 16843156, 16843230, 16843231, 16843232};
    /**
     * Holds 23 entries: thirteen from the lower band at indexes 0 to 12, then ten from the upper.
     * Its first value, 16842754, also begins idArrayz9.
     */
    public static int[] idArrayr6 = {16842754, 16842766, 16842960, 16843014, 16843156, 16843230, 16843231, 16843233,
            16843234, 16843235, 16843236, 16843237, 16843375, 2130968598, 2130968618, 2130968620, 2130968636,
            2130969033, 2130970030, 2130970031, 2130970465, 2130970645, 2130971183};
    public static int[] idArrays6 = {16842926, 16843052, 16843053, 16843054, 16843055, 16843056, 16843057, 2130970553,
            2130970728};
    public static int[] idArrayt6 = {2130970388, 2130970389, 2130970390, 2130970391, 2130970392, 2130970393};
    public static int[] idArrayu6 = {2130968662, 2130968665, 2130969784, 2130970434, 2130970442, 2130970514, 2130970563,
            2130970564, 2130970565, 2130971214};
    public static int[] idArrayv6 = {2130970475, 2130970478};
    public static int[] idArrayw6 = {2130968669, 2130969710, 2130970157, 2130970395, 2130970435, 2130970650};
    public static int[] idArrayx6 = {2130969733, 2130970158};
    public static int[] idArrayy6 = {2130971028, 2130971029, 2130971030};
    public static int[] idArrayz6 = {16843093, 16843097, 16843173, 2130969861, 2130969864, 2130969878, 2130970283,
            2130970630};
    public static int[] idArrayF6 = {2130968621, 2130968699, 2130969811, 2130970005, 2130970006, 2130970018, 2130970107,
            2130970108, 2130970111, 2130970114, 2130970116, 2130970117, 2130970121, 2130970122, 2130970123, 2130970135,
            2130970136, 2130970137, 2130970138, 2130970147, 2130970148, 2130970151, 2130970355, 2130970373};
    public static int[] idArrayU6 = {2130968921, 2130969041, 2130969860, 2130969863, 2130969865, 2130969866, 2130969983,
            2130969984, 2130970119, 2130970131, 2130970375, 2130970493, 2130970499, 2130970501, 2130970606, 2130970630,
            2130970638};
    /**
     * Holds 38 entries: four lower-band values at indexes 0 to 3, then 34 upper-band values in
     * ascending order, the last being 2130971184 at index 37.
     */
    public static int[] idArraya7 = {16842931, 16842964, 16842973, 16843039, 2130968759, 2130969763, 2130969764,
            2130969797, 2130969811, 2130969831, 2130969983, 2130970108, 2130970112, 2130970115, 2130970116, 2130970117,
            2130970118, 2130970123, 2130970124, 2130970125, 2130970126, 2130970127, 2130970128, 2130970129, 2130970130,
            2130970134, 2130970136, 2130970138, 2130970139, 2130970373, 2130970630, 2130970638, 2130970703, 2130970729,
            2130970730, 2130970731, 2130970732, 2130971184};
    public static int[] idArrayI7 = {2130968899, 2130971027};
    public static int[] idArrayJ7 = {2130968680, 2130969779, 2130969780, 2130969781, 2130970234, 2130970341, 2130970353,
            2130970446, 2130970457, 2130970480, 2130970593, 2130970688, 2130970689, 2130970690, 2130970691, 2130970692,
            2130971186, 2130971187, 2130971188};
    public static int[] idArrayK7 = {16843126, 16843465, 2130970490};
    public static int[] idArrayL7 = {2130970707};
    public static int[] idArrayM7 = {16842972, 16843551, 2130970199, 2130970435, 2130971250};
    public static int[] idArrayN7 = {2130970318};
    public static int[] idArrayP7 = {2130970383, 2130971240};
    public static int[] idArrayQ7 = {2130970492, 2130970500};
    public static int[] idArrayR7 = {16842948, 16842987, 16842993, 2130969900, 2130969901, 2130969902, 2130969903,
            2130969904, 2130970159, 2130970590, 2130970677, 2130970694};
    public static int[] idArrayT7 = {2130970072};
    public static int[] idArrayV7 = {2130968740};
    public static int[] idArrayX7 = {16842804, 16843087, 16843088, 2130968699, 2130969734, 2130969736, 2130969811,
            2130969961, 2130969994, 2130970450, 2130970725, 2130970726, 2130971152};
    /**
     * Holds 29 entries: seven from the lower band, then 22 from the upper.
     */
    public static int[] idArrayY7 = {16842804, 16842970, 16843039, 16843087, 16843088, 16843296, 16843364, 2130968663,
            2130968664, 2130968682, 2130968689, 2130968699, 2130968907, 2130969004, 2130969735, 2130969970, 2130969983,
            2130969994, 2130970037, 2130970155, 2130970566, 2130970567, 2130970609, 2130970610, 2130970611, 2130970733,
            2130970948, 2130971235, 2130971251};
    /**
     * Ten entries covering 2130969059 to 2130969069 except 2130969064. The entry at index k equals
     * 2130969059 + k only for k up to 4; from index 5 on it is 2130969060 + k.
     */
    public static int[] idArrayZ7 = {2130969059, 2130969060, 2130969061, 2130969062, 2130969063, 2130969065, 2130969066,
            2130969067, 2130969068, 2130969069};
    /**
     * Eleven entries. Indexes 0 to 6 are the unbroken run 2130969044 to 2130969050, followed by
     * 2130970630, 2130970638, 2130970725 and 2130970726.
     */
    public static int[] idArrayk8 = {2130969044, 2130969045, 2130969046, 2130969047, 2130969048, 2130969049, 2130969050,
            2130970630, 2130970638, 2130970725, 2130970726};
    public static int[] idArrayl8 = {16843039, 16843040, 16843840, 2130968699, 2130968734, 2130969058, 2130970630,
            2130970638};
    /**
     * Holds 39 entries: six lower-band values at indexes 0 to 5, then 33 upper-band values in
     * ascending order, ending with the run 2130971199 to 2130971208.
     */
    public static int[] idArrayr8 = {16842766, 16842788, 16842948, 16843078, 16843486, 16843487, 2130969975, 2130969976,
            2130970146, 2130970149, 2130970386, 2130971124, 2130971125, 2130971126, 2130971131, 2130971132, 2130971133,
            2130971137, 2130971138, 2130971139, 2130971140, 2130971141, 2130971145, 2130971146, 2130971147, 2130971191,
            2130971192, 2130971193, 2130971195, 2130971199, 2130971200, 2130971201, 2130971202, 2130971203, 2130971204,
            2130971205, 2130971206, 2130971207, 2130971208};
    public static int[] idArraye9 = {2130970673, 2130970674, 2130970675};
    public static int[] idArrayf9 = {16843039, 2130968619, 2130968666, 2130968696, 2130968699, 2130968700, 2130969811,
            2130970342, 2130970630, 2130970638};
    public static int[] idArrayq9 = {16842930, 16843126, 16843131, 16843362, 2130970536};
    public static int[] idArrayr9 = {16842960, 2130969014};
    /**
     * Index 0 holds the smallest value, 16843036, and index 5 the largest, 16843533. Indexes 1 to
     * 3 hold the consecutive 16843156 to 16843158.
     */
    public static int[] idArrays9 = {16843036, 16843156, 16843157, 16843158, 16843532, 16843533};
    public static int[] idArrayt9 = {16843161};
    public static int[] idArrayu9 = {2130971265};
    public static int[] idArrayw9 = {2130969737};
    public static int[] idArrayx9 = {16843044, 16843045, 16843074, 2130970653, 2130970687, 2130970990, 2130970991,
            2130970995, 2130971134, 2130971135, 2130971136, 2130971190, 2130971210, 2130971211};
    /**
     * Single entry, 2130971236, which is also the last entry of idArrayI5 and of idArrayv5.
     */
    public static int[] idArrayy9 = {2130971236};
    /**
     * Three lower-band entries. 16843087 at index 2 also appears in idArrayi1, idArrayX7,
     * idArrayY7 and idArrayTb.
     */
    public static int[] idArrayz9 = {16842754, 16842994, 16843087};
    /**
     * Holds 27 entries running up from 2130970998, without 2130971020 and 2130971023. An index
     * therefore lags the plain offset after each gap: 2130971021 sits at index 22, not at
     * 2130971021 - 2130970998 = 23.
     */
    public static int[] idArrayA9 = {2130970998, 2130970999, 2130971000, 2130971001, 2130971002, 2130971003, 2130971004,
            2130971005, 2130971006, 2130971007, 2130971008, 2130971009, 2130971010, 2130971011, 2130971012, 2130971013,
            2130971014, 2130971015, 2130971016, 2130971017, 2130971018, 2130971019, 2130971021, 2130971022, 2130971024,
            2130971025, 2130971026};
    /**
     * Holds 16 entries: twelve from the lower band, then four from the upper.
     */
    public static int[] idArrayca = {16842901, 16842902, 16842903, 16842904, 16842906, 16842907, 16843105, 16843106,
            16843107, 16843108, 16843692, 16844165, 2130969947, 2130969956, 2130971031, 2130971103};
    public static int[] idArrayqa = {2130971098};
    /**
     * Holds 75 entries, indexes 0 to 74: seven from the lower band, then 68 from the upper band in
     * ascending order, the last being 2130970947.
     */
    public static int[] idArraysa = {16842766, 16842906, 16843039, 16843071, 16843088, 16843095, 16843098, 2130968765,
            2130968766, 2130968767, 2130968768, 2130968769, 2130968770, 2130968771, 2130968772, 2130968773, 2130968774,
            2130968775, 2130969703, 2130969704, 2130969705, 2130969706, 2130969707, 2130969708, 2130969711, 2130969712,
            2130969823, 2130969824, 2130969825, 2130969826, 2130969827, 2130969828, 2130969829, 2130969830, 2130969847,
            2130969848, 2130969849, 2130969850, 2130969851, 2130969852, 2130969854, 2130969855, 2130969862, 2130969988,
            2130969989, 2130969990, 2130969991, 2130969997, 2130969998, 2130969999, 2130970000, 2130970001, 2130970509,
            2130970510, 2130970511, 2130970512, 2130970513, 2130970527, 2130970528, 2130970529, 2130970550, 2130970551,
            2130970552, 2130970630, 2130970638, 2130970696, 2130970697, 2130970698, 2130970699, 2130970700, 2130970701,
            2130970702, 2130970945, 2130970946, 2130970947};
    public static int[] idArrayOb = {16842804, 2130969839, 2130969840};
    /**
     * Holds 30 entries. Indexes 5 to 10 hold the run 2130969035 to 2130969040, the same six values
     * found at indexes 3 to 8 of idArraya.
     */
    public static int[] idArraySb = {16842927, 16843072, 2130968790, 2130968917, 2130968918, 2130969035, 2130969036,
            2130969037, 2130969038, 2130969039, 2130969040, 2130970261, 2130970263, 2130970343, 2130970373, 2130970448,
            2130970449, 2130970536, 2130970734, 2130970737, 2130970738, 2130971153, 2130971159, 2130971160, 2130971161,
            2130971162, 2130971163, 2130971164, 2130971167, 2130971168};
    public static int[] idArrayTb = {16842804, 16842904, 16842965, 16842998, 16843071, 16843072, 16843087, 2130968699,
            2130970648};
    /**
     * Twelve entries: the run 16843552 to 16843560, then 16843770, 16843840 and 2130971212. The
     * run starts one value above that of idArrayE3, which begins at 16843551.
     */
    public static int[] idArraydc = {16843552, 16843553, 16843554, 16843555, 16843556, 16843557, 16843558, 16843559,
            16843560, 16843770, 16843840, 2130971212};
    public static int[] idArrayec = {16842960, 2130968688, 2130969010, 2130969011, 2130969803, 2130970158, 2130970432,
            2130970514, 2130970695, 2130971213, 2130971215};
    /**
     * Five entries. Its first, 2130969014, is also the second entry of idArrayr9, and the
     * remaining four, 2130970584 to 2130970587, are consecutive.
     */
    public static int[] idArrayfc = {2130969014, 2130970584, 2130970585, 2130970586, 2130970587};
    /**
     * Five entries. Index 0 holds 16842752, the smallest value in any array here.
     */
    public static int[] idArraygc = {16842752, 16842970, 2130970494, 2130970498, 2130971117};
    public static int[] idArrayhc = {16842964, 2130968699, 2130968700};
    /**
     * Single entry, 16842948, which is also index 0 of idArrayV2, idArrayW2, idArrayY2, idArrayJ3
     * and idArrayR7, and index 1 of idArrayK3.
     */
    public static int[] idArrayic = {16842948};
    /**
     * Three lower-band entries. 16842994 and 16842995 at indexes 1 and 2 are consecutive, and
     * 16842960 at index 0 also begins idArrayi, idArrayr9 and idArrayec.
     */
    public static int[] idArrayjc = {16842960, 16842994, 16842995};
}
