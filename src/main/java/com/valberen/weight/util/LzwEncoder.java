package com.valberen.weight.util;

import java.io.IOException;
import java.io.OutputStream;

/**
 * GIF LZW encoder. It writes the code size byte, then codes packed into sub-blocks of at most 254
 * bytes, each preceded by its length, then a zero terminator.
 */
class LzwEncoder {
   private int imgWidth, imgHeight;
   private byte[] pixels;
   private int initCodeSize;
   private int remaining;
   private int curPixel;

   // GIF image compression: Lempel-Ziv-Welch with variable-length codes

   static final int BITS = 12;

   /**
    * The table must hold more than 4096 codes. A prime size lets the secondary probe reach every
    * slot.
    */
   static final int HSIZE = 5003;

   int nBits; // number of bits/code
   int maxBits = BITS; // user settable max # bits/code
   int maxCode; // maximum code, given nBits
   /**
    * 1 << 12 = 4096, so real codes run 0 to 4095 and fit in 12 bits.
    */
   int maxMaxCode = 1 << BITS; // should NEVER generate this code

   int[] htab = new int[HSIZE];
   int[] codetab = new int[HSIZE];

   int hsize = HSIZE;

   int freeEnt = 0; // first unused entry

   // Set after the code table has been cleared, so the code size starts over.
   boolean clearFlag = false;

   // Algorithm: open addressing double hashing (no chaining) on the
   // prefix code / next character combination, with an exclusive-or first
   // probe and a secondary probe. Once all codes are used up, the code table
   // is cleared and a special CLEAR code is written for the decompressor.

   int gInitBits;

   int clearCode;

   int eofCode;

   // Bit accumulator for output(): codes of nBits bits are packed into it
   // and written out byte by byte.

   int curAccum = 0;

   int curBits = 0;

   /**
    * masks[n] has the low n bits set.
    */
   int[] masks = { 0x0000, 0x0001, 0x0003, 0x0007, 0x000F, 0x001F, 0x003F, 0x007F, 0x00FF, 0x01FF, 0x03FF, 0x07FF, 0x0FFF, 0x1FFF, 0x3FFF, 0x7FFF, 0xFFFF };

   // Number of characters so far in this 'packet'
   int aCount;

   // Define the storage for the packet accumulator
   byte[] accum = new byte[256];

   LzwEncoder(final int width, final int height, final byte[] pixels, final int colorDepth) {
      imgWidth = width;
      imgHeight = height;
      this.pixels = pixels;
      // GIF's minimum code size is 2, so 1-bit images still start at 2.
      initCodeSize = Math.max(2, colorDepth);
   }

   // Add a character to the end of the current packet, and if it is 254
   // characters, flush the packet to the stream.
   void writeByte(final byte c, final OutputStream outs) throws IOException {
      accum[aCount++] = c;
      // A length byte precedes each sub-block, which must stay below 256 bytes.
      if (aCount >= 254)
         flushChars(outs);
   }

   // table clear for block compress
   void clearBlock(final OutputStream outs) throws IOException {
      clearHash(hsize);
      // Entries restart just past the clear and end codes.
      freeEnt = clearCode + 2;
      clearFlag = true;

      output(clearCode, outs);
   }

   // reset code table
   void clearHash(final int hsize) {
      for (int i = 0; i < hsize; ++i)
         htab[i] = -1;
   }

   void compress(final int initBits, final OutputStream outs) throws IOException {
      int fcode;
      int i;
      int c;
      int ent;
      int disp;
      int hsizeReg;
      int hshift;

      // Set up the globals: gInitBits - initial number of bits
      gInitBits = initBits;

      // Set up the necessary values
      clearFlag = false;
      nBits = gInitBits;
      maxCode = this.maxCode(nBits);

      // For example, initCodeSize 8 gives initBits 9: clear is 256, end is 257, the first free
      // code is 258, and codes start at 9 bits.
      clearCode = 1 << (initBits - 1);
      eofCode = clearCode + 1;
      freeEnt = clearCode + 2;

      aCount = 0; // clear packet

      ent = readPixel();

      hshift = 0;
      // With hsize 5003 the loop runs 4 times (5003 to 80048), so hshift is 4. Then (c << 4) ^ ent
      // stays at or below 4095, which is inside the table.
      for (fcode = hsize; fcode < 65536; fcode *= 2)
         ++hshift;
      hshift = 8 - hshift; // set hash code range bound

      hsizeReg = hsize;
      clearHash(hsizeReg); // clear hash table

      output(clearCode, outs);

      outer_loop: while ((c = readPixel()) != -1) {
         // The pixel sits above the 12 prefix bits, so each prefix and pixel pair gets a unique
         // key.
         fcode = (c << maxBits) + ent;
         i = (c << hshift) ^ ent; // xor hashing

         if (htab[i] == fcode) {
            ent = codetab[i];
            continue;
         } else if (htab[i] >= 0) // non-empty slot
         {
            // The probe step is hsize - i; a step of 0 at slot 0 would never move, so it becomes
            // 1.
            disp = hsizeReg - i; // secondary hash
            if (i == 0)
               disp = 1;
            do {
               if ((i -= disp) < 0)
                  i += hsizeReg;

               if (htab[i] == fcode) {
                  ent = codetab[i];
                  continue outer_loop;
               }
            } while (htab[i] >= 0);
         }
         // The pair is new: emit the prefix and start over from this pixel. The loop left i at an
         // empty slot.
         output(ent, outs);
         ent = c;
         // Once all 4096 codes are used, the table is cleared and CLEAR is written instead of
         // adding an entry.
         if (freeEnt < maxMaxCode) {
            codetab[i] = freeEnt++; // code -> hashtable
            htab[i] = fcode;
         } else
            clearBlock(outs);
      }
      // Put out the final code.
      output(ent, outs);
      output(eofCode, outs);
   }

   void encode(final OutputStream os) throws IOException {
      os.write(initCodeSize); // write "initial code size" byte

      // pixels must hold at least width * height bytes.
      remaining = imgWidth * imgHeight; // reset navigation variables
      curPixel = 0;

      compress(initCodeSize + 1, os); // compress and write the pixel data

      os.write(0); // write block terminator
   }

   // Flush the packet to the stream, and reset the accumulator
   void flushChars(final OutputStream outs) throws IOException {
      if (aCount > 0) {
         outs.write(aCount);
         outs.write(accum, 0, aCount);
         aCount = 0;
      }
   }

   final int maxCode(final int nBits) {
      return (1 << nBits) - 1;
   }

   // Next pixel as an unsigned byte, or -1 when all pixels are read
   private int readPixel() {
      if (remaining == 0)
         return -1;
      --remaining;
      final int pix = pixels[curPixel++];
      return pix & 0xff;
   }

   // Output the given code; at the EOF code, write the rest of the buffer.
   void output(final int code, final OutputStream outs) throws IOException {
      // Keeps only the bits still pending before the new code is appended above them.
      curAccum &= masks[curBits];

      if (curBits > 0)
         curAccum |= (code << curBits);
      else
         curAccum = code;

      curBits += nBits;

      while (curBits >= 8) {
         writeByte((byte) (curAccum & 0xff), outs);
         curAccum >>= 8;
         curBits -= 8;
      }

      // If the next entry is going to be too big for the code size,
      // then increase it, if possible.
      if (freeEnt > maxCode || clearFlag) {
         if (clearFlag) {
            maxCode = maxCode(nBits = gInitBits);
            clearFlag = false;
         } else {
            ++nBits;
            if (nBits == maxBits)
               maxCode = maxMaxCode;
            else
               maxCode = maxCode(nBits);
         }
      }

      // The end code flushes the partial last byte and the open sub-block.
      if (code == eofCode) {
         // At EOF, write the rest of the buffer.
         while (curBits > 0) {
            writeByte((byte) (curAccum & 0xff), outs);
            curAccum >>= 8;
            curBits -= 8;
         }

         flushChars(outs);
      }
   }
}
