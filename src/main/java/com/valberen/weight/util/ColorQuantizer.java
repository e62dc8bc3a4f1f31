/*
 * Reduces an image to a 256-colour palette by training a self-organising network of 256 neurons,
 * each holding three biased channel values. The input bytes are read as packed triples, with
 * element 0 learned from the first byte, 1 from the second and 2 from the third. quantize runs
 * learn, unbiasNetwork, buildNetIndex and getPalette in that order. learn samples pixels and pulls
 * the winning neuron and its neighbours toward each sample. unbiasNetwork returns values to 0..255
 * and records each neuron's index, buildNetIndex sorts by element 1 for findNearest, and
 * getPalette writes the colours back in recorded-index order.
 */
package com.valberen.weight.util;

/**
 * Class ColorQuantizer
 * ==========
 * <p/>
 * A colour quantizer based on a Kohonen neural network (NeuQuant).
 * <p/>
 * The sampling factor trades image quality for quantization speed.
 */
class ColorQuantizer
{
	// four primes near 500 - assume no image has a length so large
	// that it is divisible by all four primes
	/**
	 * The size of the network.
	 */
	protected static final int netSize = 256;
	/**
	 * Prime number 1.
	 */
	protected static final int prime1 = 499;
	/**
	 * Prime number 2.
	 */
	protected static final int prime2 = 491;
	/**
	 * Prime number 3.
	 */
	protected static final int prime3 = 487;
	/**
	 * Prime number 4.
	 */
	protected static final int prime4 = 503;
	/**
	 * The minimum size of the picture.
	 */
	protected static final int minPictureSize = 3 * prime4;

	/**
	 * Highest network position.
	 */
	protected static final int maxNetPos = netSize - 1;

	// Network Definitions
	/**
	 * The input image data.
	 */
	protected byte[] pixels;
	/**
	 * The total pixel length.
	 */
	protected int pixelLength;
	/**
	 * The sample factor of the image.
	 */
	protected int sampleFactor;
	/**
	 * The network itself.
	 */
	protected int[][] network;

	/**
	 * Lookup index on the green value, used by findNearest().
	 */
	protected int[] netIndex = new int[256];
	/**
	 * The bias.
	 */
	protected int[] bias = new int[256];

	/**
	 * Frequency biases.
	 */
	protected int[] frequency = new int[256];
	/**
	 * Radius power.
	 */
	protected int[] radiusPower = new int[32];

	// Constants
	/**
	 * Bias for colour values.
	 */
	protected final static int netBiasShift = 4;
	/**
	 * The number of cycles.
	 */
	protected final static int numCycles = 100;

	// Defs for decreasing radius factor
	/**
	 * Bias shift for alpha.
	 */
	protected final static int alphaBiasShift = 10;
	/**
	 * The starting alpha value.
	 */
	protected final static int initialAlpha = 1 << alphaBiasShift;

	/**
	 * Bias shift for the radius.
	 */
	protected final static int radiusBias = 6;
	/**
	 * The real radius bias.
	 */
	protected final static int radiusBiasedValue = 1 << radiusBias;
	/**
	 * Radius/alpha biased.
	 */
	protected final static int radiusBiasShift = 8;
	/**
	 * Divisor used when moving the neighbours of the winning neuron.
	 */
	protected final static int alphaBiasedValue = 1 << (alphaBiasShift + radiusBiasShift);
	/**
	 * Alpha decrement factor, set in learn().
	 */
	protected int alphaDec;

	// Defs for frequency bias
	/**
	 * Shift applied to the frequency to get its decrement.
	 */
	protected final static int betaShift = 10;
	/**
	 * Shift applied to the frequency decrement when added to the bias.
	 */
	protected final static int gammaShift = 10;
	/**
	 * Shift applied to the bias when subtracting it from the distance.
	 */
	protected final static int betaGammaShift = 12;
	/**
	 * Frequency added to the winning neuron.
	 */
	protected final static int beta = 64;
	/**
	 * Bias taken from the winning neuron.
	 */
	protected final static int betaGamma = 65536;

	/**
	 * Creates a new ColorQuantizer.
	 *
	 * @param pixels   the input image data
	 * @param len      the length of the input image data
	 * @param sampFact the factor for sampling. Should be no less than 1
	 */
	public ColorQuantizer(byte[] pixels, int len, int sampFact)
	{
		this.pixels = pixels;
		this.pixelLength = len;
		this.sampleFactor = sampFact;

		// Element 3 of each neuron stays zero until unbiasNetwork stores the neuron's index there.
		network = new int[netSize][];
		for (int i = 0; i < netSize; i++)
		{
			network[i] = new int[4];
			int[] p = network[i];
			// Neurons start on the line where all three channels are equal, scaled by 1 << 12 /
			// 256: for i = 128, (128 << 12) / 256 = 2048, which unbiases to 128.
			p[0] = p[1] = p[2] = (i << (netBiasShift + 8)) / netSize;
			frequency[i] = netSize;
			bias[i] = 0;
		}
	}

	/**
	 * Converts the neural network to a colour palette.
	 *
	 * @return the palette data
	 */
	public byte[] getPalette()
	{
		// Needs unbiasNetwork and buildNetIndex first. Element 3 holds each neuron's index from
		// before the sort, so indexBuffer maps that index to its sorted row. Entries therefore
		// come out in the same order as the indices findNearest returns, 3 bytes per entry in the
		// input's channel order, 768 bytes in all.
		byte[] palette = new byte[netSize * 3];
		int[] indexBuffer = new int[netSize];

		// map each colour number to its sorted position
		for (int i = 0; i < netSize; i++)
			indexBuffer[network[i][3]] = i;

		int palIndex = 0;
		for (int i = 0; i < netSize; i++)
		{
			// grab the index
			int index = indexBuffer[i];
			// write the palette from each R=>G=>B of the network's index
			palette[palIndex++] = (byte) (network[index][0]);
			palette[palIndex++] = (byte) (network[index][1]);
			palette[palIndex++] = (byte) (network[index][2]);
		}
		return palette;
	}

	/**
	 * Sorts the network on green and builds netIndex.
	 */
	public void buildNetIndex()
	{
		// This is a selection sort on element 1 that swaps whole neurons. netIndex[v] gets the
		// midpoint of the run of rows holding value v, and skipped values point to the next run's
		// first row. Example: rows 10..13 hold 40 and row 14 starts 43, so netIndex[40] = (10 +
		// 14) >> 1 = 12 and netIndex[41], netIndex[42] = 14. Because previousColor starts at 0,
		// values below the smallest one point to row 0.
		int previousColor = 0;
		int startPos = 0;

		for (int i = 0; i < netSize; i++)
		{
			int[] p = network[i];
			int smallPos = i;
			int smallVal = p[1]; // index on g

			// find smallest in i..netSize-1
			for (int j = i + 1; j < netSize; j++)
			{
				int[] q = network[j];
				if (q[1] < smallVal)
				{
					smallPos = j;
					smallVal = q[1]; // index on g
				}
			}

			int[] q = network[smallPos];

			// swap p (i) and q (smallPos) entries
			if (i != smallPos)
			{
				int j = q[0];
				q[0] = p[0];
				p[0] = j;
				j = q[1];
				q[1] = p[1];
				p[1] = j;
				j = q[2];
				q[2] = p[2];
				p[2] = j;
				j = q[3];
				q[3] = p[3];
				p[3] = j;
			}

			// smallVal entry is now in position i

			if (smallVal != previousColor)
			{
				netIndex[previousColor] = (startPos + i) >> 1;
				for (int j = previousColor + 1; j < smallVal; j++)
					netIndex[j] = i;
				previousColor = smallVal;
				startPos = i;
			}
		}

		// The last run closes against maxNetPos, and all higher values map to the last row, so
		// every one of the 256 lookups findNearest may make is filled.
		netIndex[previousColor] = (startPos + maxNetPos) >> 1;
		for (int j = previousColor + 1; j < 256; j++)
			netIndex[j] = maxNetPos;
	}

	/**
	 * Main learning loop.
	 */
	public void learn()
	{
		int i, j, b, g, r;
		int radius, alphaVal, step, delta, samplePixels;
		byte[] p;
		int pix, lim;

		// if the pixelLength is not big enough -- just set sampleFactor to 1
		if (pixelLength < minPictureSize)
			sampleFactor = 1;

		// Set up the learning params
		alphaDec = 30 + ((sampleFactor - 1) / 3);
		p = pixels;
		pix = 0;
		lim = pixelLength;
		// Counts the triples to visit: 300000 bytes at factor 10 gives 300000 / 30 = 10000
		// samples, and delta = 10000 / 100 = 100 samples between adjustments.
		samplePixels = pixelLength / (3 * sampleFactor);

		delta = samplePixels / numCycles;
		alphaVal = initialAlpha;
		// (256 >> 3) * 64 = 2048 is a 64-times biased radius of 32, which fills all 32 radiusPower
		// slots.
		radius = (netSize >> 3) * radiusBiasedValue;

		int rad = radius >> radiusBias;
		if (rad <= 1)
			rad = 0;

		for (i = 0; i < rad; i++)
			radiusPower[i] = alphaVal * (((rad * rad - i * i) * (1 << radiusBiasShift)) / (rad * rad));

		// The step is three times a prime that does not divide pixelLength, so stepping and
		// wrapping does not fall back into a short repeating cycle of offsets. Inputs under 1509
		// bytes step one triple at a time.
		if (pixelLength < minPictureSize)
		{
			step = 3;
		}
		else if ((pixelLength % prime1) != 0)
		{
			step = 3 * prime1;
		}
		else
		{
			if ((pixelLength % prime2) != 0)
			{
				step = 3 * prime2;
			}
			else
			{
				if ((pixelLength % prime3) != 0)
					step = 3 * prime3;
				else
					step = 3 * prime4;
			}
		}

		i = 0;
		while (i < samplePixels)
		{
			b = (p[pix + 0] & 0xff) << netBiasShift;
			g = (p[pix + 1] & 0xff) << netBiasShift;
			r = (p[pix + 2] & 0xff) << netBiasShift;
			j = findWinner(b, g, r);

			updateWinner(alphaVal, j, b, g, r);
			if (rad != 0)
				updateNeighbours(rad, j, b, g, r);

			pix += step;
			if (pix >= lim)
				pix -= pixelLength;

			i++;
			// Forcing delta to at least 1 keeps i % delta from dividing by zero when samplePixels
			// is under numCycles.
			if (delta == 0)
				delta = 1;
			if (i % delta == 0)
			{
				// Each adjustment cuts alpha by 1/alphaDec and radius by 1/30. Once radius falls
				// below 128, rad becomes 0 and neighbours stop moving.
				alphaVal -= alphaVal / alphaDec;
				radius -= radius / 30;
				rad = radius >> radiusBias;
				if (rad <= 1)
					rad = 0;
				for (j = 0; j < rad; j++)
					radiusPower[j] = alphaVal * (((rad * rad - j * j) * (1 << radiusBiasShift)) / (rad * rad));
			}
		}
	}

	/**
	 * Searches for BGR values 0..255 (after net is unbiased) and returns colour index.
	 *
	 * @param b blue value
	 * @param g green value
	 * @param r red value
	 * @return the winning net index
	 */
	public int findNearest(int b, int g, int r)
	{
		// Needs unbiased values and netIndex. i walks up and j walks down from netIndex[g]. Rows
		// are sorted on element 1, so the element-1 difference only grows along each direction,
		// and a direction stops once that difference alone reaches bestD. Distance is a sum of
		// absolute differences. The start of 1000 exceeds the maximum 3 * 255, so the first row
		// examined always becomes the best. The result is element 3, the pre-sort index matching
		// getPalette's order.
		int bestD = 1000; // biggest possible dist is 256*3
		int best = -1;
		int i = netIndex[g]; // index on g
		int j = i - 1; // start at netIndex[g] and work outwards

		while ((i < netSize) || (j >= 0))
		{
			if (i < netSize)
			{
				int[] p = network[i];
				int dist = p[1] - g; // inx key
				if (dist >= bestD)
				{
					i = netSize;
				}
				else
				{
					i++;
					if (dist < 0)
						dist = -dist;
					int a = p[0] - b;
					if (a < 0)
						a = -a;
					dist += a;
					if (dist < bestD)
					{
						a = p[2] - r;
						if (a < 0)
							a = -a;
						dist += a;
						if (dist < bestD)
						{
							bestD = dist;
							best = p[3];
						}
					}
				}
			}

			if (j >= 0)
			{
				int[] p = network[j];
				int dist = g - p[1]; // inx key - reverse dif
				if (dist >= bestD)
				{
					j = -1;
				}
				else
				{
					j--;
					if (dist < 0)
						dist = -dist;
					int a = p[0] - b;
					if (a < 0)
						a = -a;
					dist += a;
					if (dist < bestD)
					{
						a = p[2] - r;
						if (a < 0)
							a = -a;
						dist += a;
						if (dist < bestD)
						{
							bestD = dist;
							best = p[3];
						}
					}
				}
			}
		}

		return (best);
	}

	/**
	 * Process the pixel map
	 *
	 * @return the newly created palette data.
	 */
	public byte[] quantize()
	{
		// The order matters: unbiasNetwork fills element 3, buildNetIndex moves it with each row,
		// and getPalette reads it.
		learn();
		unbiasNetwork();
		buildNetIndex();

		return getPalette();
	}

	/**
	 * Unbias network to give byte values 0..255 and record position i to prepare for sort.
	 */
	public void unbiasNetwork()
	{
		for (int i = 0; i < netSize; i++)
		{
			// Shifting by netBiasShift divides by 16, so a biased 2048 becomes 128.
			network[i][0] >>= netBiasShift;
			network[i][1] >>= netBiasShift;
			network[i][2] >>= netBiasShift;
			network[i][3] = i; // record colour no.
		}
	}

	/**
	 * Moves the neighbours of the neuron nominated by index towards biased (b, g, r)
	 * by the precomputed radiusPower factors.
	 *
	 * @param radius The neighbourhood radius
	 * @param index  The main network index
	 * @param b      value
	 * @param g      value
	 * @param r      value
	 */
	protected void updateNeighbours(int radius, int index, int b, int g, int r)
	{
		// Walks outward on both sides at once, up to radius - 1 neurons each way. lo and hi are
		// exclusive bounds clamped to the network. m picks radiusPower[1], [2] and so on, so both
		// neurons at equal distance get the same factor. Each channel moves by a / 2^18 of its
		// gap; with a = alpha * 256 that is alpha / 1024, the same fraction updateWinner uses.
		int j = index + 1;
		int k = index - 1;
		int lo = index - radius; if (lo < -1) lo = -1;
		int hi = index + radius; if (hi > netSize) hi = netSize;
		int m = 1;

		while (j < hi || k > lo)
		{
			int a = radiusPower[m++];

			if (j < hi)
			{
				int[] p = network[j++];
				try
				{
					p[0] -= (a * (p[0] - b)) / alphaBiasedValue;
					p[1] -= (a * (p[1] - g)) / alphaBiasedValue;
					p[2] -= (a * (p[2] - r)) / alphaBiasedValue;
				}
				catch (Exception e)
				{
				}
			}

			if (k > lo)
			{
				int[] p = network[k--];
				try
				{
					p[0] -= (a * (p[0] - b)) / alphaBiasedValue;
					p[1] -= (a * (p[1] - g)) / alphaBiasedValue;
					p[2] -= (a * (p[2] - r)) / alphaBiasedValue;
				}
				catch (Exception e)
				{
				}
			}
		}
	}

	/**
	 * Moves neuron nominated by index towards biased (b, g, r) by factor alpha.
	 *
	 * @param alpha Alpha
	 * @param i     Index
	 * @param b     Blue
	 * @param g     Green
	 * @param r     Red
	 */
	protected void updateWinner(int alpha, int i, int b, int g, int r)
	{
		int[] n = network[i];
		// Each channel closes alpha / 1024 of its gap to the sample: at the starting alpha of 1024
		// the neuron lands on the sample, and at 512 a gap of 160 closes by 80.
		n[0] -= (alpha * (n[0] - b)) / initialAlpha;
		n[1] -= (alpha * (n[1] - g)) / initialAlpha;
		n[2] -= (alpha * (n[2] - r)) / initialAlpha;
	}

	/**
	 * Searches for biased BGR values
	 *
	 * @param b Blue
	 * @param g Green
	 * @param r Red
	 * @return Index
	 */
	protected int findWinner(int b, int g, int r)
	{
		// Tracks two winners: best by plain distance, and bestBiasIndex by distance minus bias >>
		// 12. Every neuron's frequency decays by 1/1024, and that decay is added to its bias. The
		// plain winner then gains beta frequency and loses betaGamma bias, which adds 65536 >> 12
		// = 16 to its biased distance. This makes frequent winners less likely to win again. The
		// biased winner is the one returned and moved.
		int best = -1;
		int bestBiasIndex = best;
		int i, dist, biasDist, betaFreq;
		// This is Integer.MAX_VALUE, so the first neuron always sets both winners and best is
		// never -1 at the end.
		int bestDist = (~(1 << 31));
		int bestBiasDist = bestDist;

		for (i = 0; i < netSize; i++)
		{
			int[] n = network[i];
			dist = n[0] - b;
			if (dist < 0)
				dist = -dist;
			biasDist = dist;
			dist = n[1] - g;
			if (dist < 0)
				dist = -dist;
			biasDist += dist;
			dist = n[2] - r;
			if (dist < 0)
				dist = -dist;
			biasDist += dist;
			if (biasDist < bestDist)
			{
				bestDist = biasDist;
				best = i;
			}

			biasDist -= (bias[i] >> betaGammaShift);
			if (biasDist < bestBiasDist)
			{
				bestBiasDist = biasDist;
				bestBiasIndex = i;
			}
			betaFreq = (frequency[i] >> betaShift);
			frequency[i] -= betaFreq;
			bias[i] += (betaFreq << gammaShift);
		}

		frequency[best] += beta;
		bias[best] -= betaGamma;

		return (bestBiasIndex);
	}
}
