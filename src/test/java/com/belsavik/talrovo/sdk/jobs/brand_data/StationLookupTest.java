/*
 * Tests station lookups and station seeding against a PlatformEncryptedFileStorage backed by a
 * plain map, with a network factory that is built without network services.
 * SetInitialStationsDataJob writes the seed into storage, and StationsRepository reads it back
 * both for GetDestinationStationsUseCase and for instant lookups. Both go through the same
 * GetBrandDataFromStorageJob and the same map. The map is the only shared state, and each test
 * starts with a new one.
 */
package com.belsavik.talrovo.sdk.jobs.brand_data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.belsavik.talrovo.sdk.converters.ConvertersModule;
import com.belsavik.talrovo.sdk.converters.JsonConverter;
import com.belsavik.talrovo.sdk.error.Error;
import com.belsavik.talrovo.sdk.error.brand_data.BrandDataError;
import com.belsavik.talrovo.sdk.jobs.brand_data.get.GetBrandDataFromNetworkJob;
import com.belsavik.talrovo.sdk.jobs.brand_data.get.GetBrandDataFromStorageJob;
import com.belsavik.talrovo.sdk.jobs.brand_data.get.GetDestinationStationsUseCase;
import com.belsavik.talrovo.sdk.jobs.brand_data.update.SetInitialStationsDataJob;
import com.belsavik.talrovo.sdk.models.brand_data.Station;
import com.belsavik.talrovo.sdk.platform.storage.PlatformEncryptedFileStorage;
import com.belsavik.talrovo.sdk.platform.storage.Result;
import com.belsavik.talrovo.sdk.platform.time.AndroidTimestampConverter;
import com.belsavik.talrovo.sdk.platform.time.CurrentTimeProvider;
import com.belsavik.talrovo.sdk.platform.time.TimestampConverter;
import com.belsavik.talrovo.sdk.service_locator.ServiceLocator;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.annotation.Nonnull;

/**
 * The rules of the station lookups and of seeding stations (brandDataSetInitialStations), on
 * stations that the app seeded, so without the network. BrandDataUseCasesTest looks stations up
 * through the plugin.
 */
@RunWith(RobolectricTestRunner.class)
public class StationLookupTest {

    /**
     * Blue joins stations 1 and 2, and Red joins 1, 3 and 4, with 4 hidden. Freight joins 2 and 3
     * but is ignored for reachability. Airport has an empty externalIds object, and Depot has
     * none.
     */
    private static final String STATIONS = "{\"stations\": ["
            + "{\"id\": 1, \"name\": \"Central\", \"externalIds\": {\"gtfs\": \"central-1\"}},"
            + "{\"id\": 2, \"name\": \"Harbour\", \"externalIds\": {\"gtfs\": \"harbour-2\"}},"
            + "{\"id\": 3, \"name\": \"Airport\", \"externalIds\": {}},"
            + "{\"id\": 4, \"name\": \"Depot\", \"hidden\": true}],"
            + " \"lines\": ["
            + "{\"id\": 10, \"name\": \"Blue\", \"stations\": [1, 2]},"
            + "{\"id\": 11, \"name\": \"Red\", \"stations\": [1, 3, 4]},"
            + "{\"id\": 12, \"name\": \"Freight\", \"stations\": [2, 3], \"ignoreForReachability\": true}]}";

    /**
     * Keys take the form folder/filename. The storage below keeps contents as given and reports
     * success for every operation.
     */
    private final Map<String, byte[]> files = new HashMap<>();
    private SetInitialStationsDataJob setInitialStationsDataJob;
    private StationsRepository stationsRepository;

    @Before
    public void setUp() {
        final ServiceLocator locator = new ServiceLocator() { };
        locator.addService(new AndroidTimestampConverter(), TimestampConverter.class);
        new ConvertersModule().populateDependencies(locator);
        final JsonConverter jsonConverter = locator.get(JsonConverter.class);

        final PlatformEncryptedFileStorage storage = new PlatformEncryptedFileStorage() {
            @Nonnull
            @Override
            public Result<Void> saveFileContents(@Nonnull String folder, @Nonnull String filename,
                                                 @Nonnull byte[] contents) {
                files.put(folder + "/" + filename, contents);
                return new Result<>(null, null);
            }

            @Nonnull
            @Override
            public Result<byte[]> getFileContents(@Nonnull String folder, @Nonnull String filename) {
                // A missing file gives null contents with no error, rather than a failure.
                return new Result<>(files.get(folder + "/" + filename), null);
            }

            @Nonnull
            @Override
            public Result<Void> deleteFile(@Nonnull String folder, @Nonnull String filename) {
                files.remove(folder + "/" + filename);
                return new Result<>(null, null);
            }

            @Nonnull
            @Override
            public Result<Void> deleteFolder(@Nonnull String folder) {
                // Removes every key under the folder prefix. The trailing slash keeps a folder
                // whose name merely starts with this one untouched.
                files.keySet().removeIf(name -> name.startsWith(folder + "/"));
                return new Result<>(null, null);
            }
        };
        // A fixed clock gives the same timestamps on every run.
        final CurrentTimeProvider clock = () -> 1_600_000_000_000L;
        final GetBrandDataFromStorageJob storageJob = new GetBrandDataFromStorageJob(storage);
        // Seeded stations count as fresh, so no lookup here goes to the network.
        final GetBrandDataFromNetworkJob.Factory noNetwork =
                new GetBrandDataFromNetworkJob.Factory(null, null, storage, clock, "localhost", "brand", true);

        setInitialStationsDataJob = new SetInitialStationsDataJob(jsonConverter, storageJob, storage, clock);
        // The seeding job and the repository share the storage job and the same map, so whatever
        // one writes the other reads.
        stationsRepository = new StationsRepository(storageJob, noNetwork, jsonConverter, clock);
    }

    @Test
    public void destinationsLeaveOutLinesIgnoredForReachabilityAndAnUnknownOriginFails() {
        setInitialStationsDataJob.setInitialStationsData(STATIONS);
        final GetDestinationStationsUseCase.Factory destinations = new GetDestinationStationsUseCase.Factory(stationsRepository);

        // From Harbour (2), Blue reaches Central (1). Freight would add Airport (3), but it is
        // ignored for reachability, so the result is [1]. An origin id with no station fails with
        // no-station-for-id.
        assertEquals(List.of(1), ids(destinations.create(2).execute().getSuccess()));
        assertFails(BrandDataError.CODE_NO_STATION_FOR_ID, destinations.create(99).execute().getFailure());
    }

    @Test
    public void withoutStationsALookupFailsAsNotLoadedAndEmptySeedsAreRefused() {
        // Before any seeding, the lookup fails as not loaded, and further down its chain the error
        // says the data is missing from file storage.
        final Error notLoaded = stationsRepository.getStationInstantly(1).getFailure();
        assertFails(BrandDataError.CODE_STATIONS_DATA_NOT_LOADED, notLoaded);
        assertTrue(notLoaded.containsError(BrandDataError.DOMAIN_DATA_BRAND,
                BrandDataError.CODE_DATA_DOES_NOT_EXIST_IN_FILE_STORAGE));

        // A seed with no stations is refused and writes nothing, so the map stays empty.
        assertFails(BrandDataError.CODE_EMPTY_STATIONS_DATA, setInitialStationsDataJob
                .setInitialStationsData("{\"stations\": [], \"lines\": []}").getFailure());
        assertTrue(files.isEmpty());
    }

    @Test
    public void seedingKeepsStationsAlreadyStored() {
        setInitialStationsDataJob.setInitialStationsData(STATIONS);
        // The second seed does not replace what is stored: station 1 is still found, and station 7
        // never appears.
        setInitialStationsDataJob.setInitialStationsData("{\"stations\": [{\"id\": 7, \"name\": \"Other\"}]}");

        assertEquals("Central", stationsRepository.getStationInstantly(1).getSuccess().getName());
        assertFails(BrandDataError.CODE_NO_STATION_FOR_ID, stationsRepository.getStationInstantly(7).getFailure());
    }

    private static void assertFails(int code, Error error) {
        // Each failure is checked on both domain and code. The expected code is boxed so it
        // compares with the Integer that getCode returns.
        assertEquals(BrandDataError.DOMAIN_DATA_BRAND, error.getDomain());
        assertEquals(Integer.valueOf(code), error.getCode());
    }

    private static List<Integer> ids(List<Station> stations) {
        final List<Integer> ids = new ArrayList<>();
        for (Station station : stations) {
            ids.add(station.getStationId());
        }
        return ids;
    }
}
