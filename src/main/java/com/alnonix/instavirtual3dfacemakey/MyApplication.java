/*
 * Builds the app-wide AWS clients once in onCreate, before any activity starts, and publishes them
 * with the identity manager through static fields that other code reads directly. The region and
 * DynamoDB endpoint come from string resources, and every client signs with the identity manager's
 * credentials provider.
 */
package com.alnonix.instavirtual3dfacemakey;

import android.app.Application;

import com.amazonaws.auth.AWSCredentialsProvider;
import com.amazonaws.mobilehelper.auth.IdentityManager;
import com.amazonaws.mobilehelper.login.mobile.AWSMobileClient;
import com.amazonaws.regions.Region;
import com.amazonaws.regions.Regions;
import com.amazonaws.services.dynamodbv2.AmazonDynamoDBAsyncClient;
import com.amazonaws.services.dynamodbv2.AmazonDynamoDBClient;
import com.amazonaws.services.s3.AmazonS3;
import com.amazonaws.services.s3.AmazonS3Client;

public class MyApplication extends Application {
    public static AwsClients awsClients;
    public static IdentityManager identityManager;

    @Override
    public void onCreate() {
        super.onCreate();
        // The identity manager is fetched first because its credentials provider is passed into
        // AwsClients on the next line.
        identityManager = AWSMobileClient.defaultMobileClient().getIdentityManager();
        awsClients = new AwsClients(Region.getRegion(Regions.fromName(getString(R.string.aws_region))),
                getString(R.string.dynamodb_endpoint), identityManager.getCredentialsProvider());
    }

    /**
     * The AWS clients of the app, made once, with the region and DynamoDB endpoint of
     * res/values/settings.xml.
     */
    public static class AwsClients {
        private final AmazonDynamoDBClient ddb;
        private final AmazonDynamoDBAsyncClient addb;
        private final AmazonS3 s3Client;

        /**
         * Both DynamoDB clients get the same region and then the endpoint; setEndpoint after
         * setRegion makes the configured endpoint take precedence. The S3 client gets only the
         * region, so it uses that region's standard S3 endpoint.
         */
        AwsClients(Region region, String dynamoDbEndpoint, AWSCredentialsProvider credentials) {
            ddb = new AmazonDynamoDBClient(credentials);
            ddb.setRegion(region);
            ddb.setEndpoint(dynamoDbEndpoint);
            addb = new AmazonDynamoDBAsyncClient(credentials);
            addb.setRegion(region);
            addb.setEndpoint(dynamoDbEndpoint);
            s3Client = new AmazonS3Client(credentials);
            s3Client.setRegion(region);
        }

        public AmazonDynamoDBClient ddb() {
            return ddb;
        }

        public AmazonDynamoDBAsyncClient addb() {
            return addb;
        }

        public AmazonS3 s3Client() {
            return s3Client;
        }
    }
}
